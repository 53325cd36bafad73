package com.lorbefen.plugin;

import com.google.gson.Gson;

public class JSUtils {

    private static final Gson GSON = new Gson();

    private JSUtils() {}

    /**
     * The values as JavaScript literals joined by ", ": strings quoted and escaped, numbers and booleans as they are.
     */
    public static String toJSLine(Object... args) {
        StringBuilder line = new StringBuilder();
        for (Object arg : args) {
            if (line.length() > 0) line.append(", ");
            line.append(GSON.toJson(arg));
        }
        return line.toString();
    }
}
