package com.zalrovia.renqingzb.utils;

/**
 * The folders under the app's storage root: exported files, and temporary downloads (the update
 * APK).
 */
public enum StorageType {
    TYPE_FILE("file"),
    TYPE_TEMP("temp");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
