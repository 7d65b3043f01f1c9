package com.qualelin.server.kinclient.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /** 外部存储已挂载且可写 */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 建好目录 (绝对路径) 并返回
     */
    public static File createSDCardDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
