/*
 * Exercises the "files" module through the bridge. It checks folder listings as JSON arrays of
 * name, path and isDir objects, the fallback to the root list, and a text file that is written,
 * read, measured and removed.
 */
package com.lorbefen.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbefen.plugin.AppTest;

import org.junit.Test;

import java.io.File;

public class FilesManagerTest extends AppTest {

    @Test
    public void folderListsItsFilesAndSubfolder() throws Exception {
        // The test folder is built under the path the module itself reports for "sdcard", so every
        // file the test makes lies inside that root.
        File folder = new File(bridge.get("files", "sdcard", null), "media");
        new File(folder, "sub").mkdirs();
        new File(folder, "a.txt").createNewFile();
        new File(folder, "b.txt").createNewFile();

        String path = folder.getAbsolutePath();
        // Each entry's path is the folder's absolute path with "/" and the name appended, and the
        // entries are expected in the order a.txt, b.txt, sub.
        assertEquals("[{\"name\":\"a.txt\",\"path\":\"" + path + "/a.txt\",\"isDir\":false},"
                + "{\"name\":\"b.txt\",\"path\":\"" + path + "/b.txt\",\"isDir\":false},"
                + "{\"name\":\"sub\",\"path\":\"" + path + "/sub\",\"isDir\":true}]",
                bridge.get("files", "filesList", path));
        // A folder that does not exist is expected to list as an empty JSON array, not as an
        // error.
        assertEquals("[]", bridge.get("files", "filesList", path + "/missing"));
    }

    @Test
    public void emptyFolderArgumentListsTheRoots() {
        // Both an empty string and null as the folder argument are expected to give exactly the
        // root list, and that list must include the sdcard path.
        String roots = bridge.get("files", "rootList", null);
        assertTrue(roots.contains("\"path\":\"" + bridge.get("files", "sdcard", null) + "\""));
        assertEquals(roots, bridge.get("files", "filesList", ""));
        assertEquals(roots, bridge.get("files", "filesList", null));
    }

    @Test
    public void fileIsWrittenReadMeasuredAndRemoved() {
        String path = bridge.get("files", "sdcard", null) + "/note.txt";
        bridge.set("files", "file", "{\"path\": \"" + path + "\", \"content\": \"h\\u00e9llo\"}");

        assertEquals("true", bridge.get("files", "exist", path));
        assertEquals("héllo", bridge.get("files", "file", path));
        // "héllo" has 5 characters, but é takes 2 bytes in UTF-8, so a size of 6 shows that the
        // content is stored as UTF-8 and that size counts bytes.
        assertEquals("6", bridge.get("files", "size", path));

        bridge.set("files", "remove", path);
        assertEquals("false", bridge.get("files", "exist", path));
        // Reading a file that has been removed is expected to give an empty string.
        assertEquals("", bridge.get("files", "file", path));
    }
}
