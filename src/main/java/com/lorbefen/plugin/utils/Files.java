package com.lorbefen.plugin.utils;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's storage for the page: lists are JSON arrays of {"name", "path", "isDir"}.
 */
public class Files {

    private static final Gson GSON = new Gson();

    private Files() {}

    @SuppressWarnings("deprecation")
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The external storage folder and the other volumes mounted under /storage.
     */
    public static String getRootList() {
        List<File> roots = new ArrayList<>();
        roots.add(new File(getSDCardPath()));
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                if (volume.isDirectory() && volume.canRead() && !roots.contains(volume)) roots.add(volume);
            }
        }
        return toJSON(roots.toArray(new File[0]));
    }

    public static String getFilesList(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return "[]";
        Arrays.sort(files);
        return toJSON(files);
    }

    private static String toJSON(File[] files) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (File file : files) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", file.getName());
            entry.put("path", file.getAbsolutePath());
            entry.put("isDir", file.isDirectory());
            entries.add(entry);
        }
        return GSON.toJson(entries);
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    public static long getSize(String path) {
        return new File(path).length();
    }

    public static String readFile(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * arg is {"path": ..., "content": ...}; the file is created or replaced.
     */
    public static boolean writeFile(String arg) {
        JsonObject json = GSON.fromJson(arg, JsonObject.class);
        try {
            java.nio.file.Files.write(new File(json.get("path").getAsString()).toPath(),
                    json.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean removeFile(String path) {
        return new File(path).delete();
    }
}
