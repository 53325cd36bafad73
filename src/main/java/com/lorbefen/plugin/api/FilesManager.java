/*
 * Maps script commands to file operations in the Files helper, using the method argument as the
 * path. get returns listings, file contents, sizes and existence; set writes or removes. The
 * listing and sdcard commands work without a path, the others need a non-null method, and anything
 * unmatched returns an empty string.
 */
package com.lorbefen.plugin.api;

import com.lorbefen.plugin.AbstractManager;
import com.lorbefen.plugin.utils.Files;

import java.util.Arrays;

public class FilesManager extends AbstractManager {

    public static final String NAME = "files";

    public static final String METHOD_FILE = "file";
    public static final String METHOD_FILES_LIST = "filesList";
    public static final String METHOD_ROOT_LIST = "rootList";
    public static final String METHOD_SIZE = "size";
    public static final String METHOD_REMOVE = "remove";
    public static final String METHOD_EXIST = "exist";
    public static final String METHOD_SDCARD = "sdcard";

    public static final String[] METHODS = {
        METHOD_FILES_LIST, METHOD_ROOT_LIST, METHOD_SIZE, METHOD_REMOVE,
        METHOD_FILE,
        METHOD_EXIST,
        METHOD_SDCARD
    };

    @Override
    public boolean has(String mod, String method) {
        return mod == null || Arrays.asList(METHODS).contains(mod);
    }

    @Override
    public String get(String mod, String method) {
        if(mod != null) {
            if(mod.equals(METHOD_ROOT_LIST)) {
                return Files.getRootList();
            } else if(mod.equals(METHOD_FILES_LIST)) {
                // A null or empty path on filesList falls back to the root listing, the same
                // result as rootList.
                if (method == null || method.isEmpty()) {
                    return Files.getRootList();
                } else {
                    return Files.getFilesList(method);
                }
            } else if(mod.equals(METHOD_SDCARD)) {
                return Files.getSDCardPath();
            } else if(method != null) {
                if(mod.equals(METHOD_EXIST)) {
                    // Existence is reported as "true" or "false" via String.valueOf on the
                    // boolean.
                    return String.valueOf(Files.isExists(method));
                } else if(mod.equals(METHOD_FILE)) {
                    return Files.readFile(method);
                } else if(mod.equals(METHOD_SIZE)) {
                    return String.valueOf(Files.getSize(method));
                }
            }
        }
        return "";
    }

    @Override
    public void set(String mod, String method) {
        if(mod == null) return;
        if(method == null) return;

        // "file" is both a read command in get and a write command here.
        if(mod.equals(METHOD_FILE)) {
            // The whole method string is the only argument to writeFile; how it names the file and
            // its content is decided by Files.
            Files.writeFile(method);
        } else if(mod.equals(METHOD_REMOVE)) {
            Files.removeFile(method);
        }
    }

    @Override
    public String[] methods() {
        return METHODS;
    }

    @Override
    public String name() {
        return NAME;
    }
}
