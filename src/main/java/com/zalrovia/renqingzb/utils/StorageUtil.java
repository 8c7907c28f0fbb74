package com.zalrovia.renqingzb.utils;

import java.io.File;

public class StorageUtil {

    /**
     * The full path of a file in the type's folder. The name may hold sub-folders
     * ("u1/name.xls"); they are made here.
     */
    public static String getWritePath(String relativeFileName, StorageType type) {
        File file = new File(ExternalStorage.getInstance().getDirectoryByDirType(type), relativeFileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
