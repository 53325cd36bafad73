package com.lorbefen.plugin;

public class Constants {

    public static final boolean IS_BETA = false;

    private Constants() {}
}
