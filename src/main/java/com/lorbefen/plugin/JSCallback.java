package com.lorbefen.plugin;

/**
 * Calls a JavaScript function of the page.
 */
public interface JSCallback {

    void jsFunction(String function, Object... args);
}
