package com.lorbefen.plugin;

/**
 * A manager that the page reaches through the bridge by its name(); mod and method come from the page unchanged.
 */
public abstract class AbstractManager {

    private JSCallback mCallback;

    public abstract boolean has(String mod, String method);

    public abstract String get(String mod, String method);

    public abstract void set(String mod, String method);

    public abstract String[] methods();

    public abstract String name();

    public JSCallback getCallback() {
        return mCallback;
    }

    public void setCallback(JSCallback callback) {
        mCallback = callback;
    }
}
