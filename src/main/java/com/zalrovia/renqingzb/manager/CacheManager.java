/*
 * Static helpers for measuring and formatting cache sizes, plus an instance method that deletes
 * old entries from a folder tree. Both getDirSize and clearCacheFolder walk directories
 * recursively.
 */
package com.zalrovia.renqingzb.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

public class CacheManager {

    //得到某个目录的大小
    public static long getDirSize(File dir) {
        // A null or non-directory argument yields 0.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        // Adds up file lengths and recurses into subdirectories; an entry that is neither a file
        // nor a directory adds nothing.
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
                Log.i("File", file.getPath() + " " + file.getName() + " " + file.length());
            } else if (file.isDirectory()) {
                dirSize += CacheManager.getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    /**
     * 检测当前系统版本是否不低于指定版本
     * @return 是否支持
     */
    public static boolean isMethodsCompat(int versionCode) {
        // For example, with versionCode 21 this returns true on API level 21 and above.
        return Build.VERSION.SDK_INT >= versionCode;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 获取到文件的Size,并设置单位
     * */
    public static String formatFileSize(long size) {
        if (size == 0) return "0B";
        String fileSizeString;
        // The #.00 pattern keeps two decimals. For example, 512 gives 512.00B, 1536 gives
        // 1536/1024 = 1.50KB, and 1048576 moves to the MB branch as 1.00MB.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * numDays is compared directly with lastModified, which is in epoch milliseconds, so it acts
     * as a millisecond cutoff timestamp.
     */
    public int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                File[] children = dir.listFiles();
                for (File child:children) {
                    // Subdirectories are cleared first so that an emptied directory can then be
                    // removed. A directory that still holds entries fails to delete and is not
                    // counted.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception stops the walk of this folder, and the count reached so far is
                // returned.
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }
}
