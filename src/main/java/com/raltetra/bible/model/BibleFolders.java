/*
 * Resolves files under the app's private files directory, in the subfolders com, zoe and
 * zoeexploded, and under a hidden folder on external storage. Each directory getter calls mkdirs
 * when its folder is missing, so the folder is made on first use and callers get a File inside it.
 */
package com.raltetra.bible.model;

import android.os.Environment;

import com.raltetra.bible.App;

import java.io.File;

public class BibleFolders {
    /**
     * Looks in the private com folder first, so a readable copy there wins over one on external
     * storage; returns null when neither copy both exists and is readable.
     */
    public static File findExistingFile(String name) {
        File comDir = getComDir();
        File comFile = new File(comDir, name);
        if (comFile.exists() && comFile.canRead()) {
            return comFile;
        }
        File externalDir = getExternalDir();
        File externalFile = new File(externalDir, name);
        if (externalFile.exists() && externalFile.canRead()) {
            return externalFile;
        }
        return null;
    }

    public static File getAppDirFile(String name) {
        return new File(getComDir(), name);
    }

    private static File getExternalDir() {
        File externalDir = new File(Environment.getExternalStorageDirectory(), ".com615");
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        return externalDir;
    }

    private static File getComDir() {
        File comDir = new File(App.Companion.getContext().getFilesDir(), "com");
        if (!comDir.exists()) {
            comDir.mkdirs();
        }
        return comDir;
    }

    public static File getZoeDir() {
        File zoeDir = new File(App.Companion.getContext().getFilesDir(), "zoe");
        if (!zoeDir.exists()) {
            zoeDir.mkdirs();
        }
        return zoeDir;
    }

    public static File getZoeFile(String name) {
        return new File(getZoeDir(), name);
    }

    public static File getZoeExplodedDir() {
        File zoeDir = new File(App.Companion.getContext().getFilesDir(), "zoeexploded");
        if (!zoeDir.exists()) {
            zoeDir.mkdirs();
        }
        return zoeDir;
    }
}
