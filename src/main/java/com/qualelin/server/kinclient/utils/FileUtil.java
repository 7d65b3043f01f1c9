package com.qualelin.server.kinclient.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /** 外部存储已挂载且可写 */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 建好目录并返回. dirPath 为绝对路径时照用, 否则放在外部存储根目录下
     */
    public static File createSDCardDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.isAbsolute()) {
            dir = new File(Environment.getExternalStorageDirectory(), dirPath);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
