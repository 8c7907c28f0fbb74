package com.zalrovia.renqingzb.utils;

import android.content.Context;

import com.zalrovia.renqingzb.application.MyApplication;

import java.io.File;

/**
 * The app's storage root: its own folder on external storage (no storage permission needed), or
 * its internal files folder when external storage is not there.
 */
public class ExternalStorage {

    private static final ExternalStorage INSTANCE = new ExternalStorage();

    private File root;

    private ExternalStorage() {
    }

    public static ExternalStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        root = dir;
    }

    /**
     * The type's folder, made if missing, without a trailing slash.
     */
    public synchronized String getDirectoryByDirType(StorageType type) {
        if (root == null) {
            init(MyApplication.context);
        }
        File dir = new File(root, type.getStoragePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
