package com.jallerio.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Folders and files under the external storage root, and human-readable file sizes.
 */
public class FileUtils {
    private final String SDPATH = Environment.getExternalStorageDirectory().getPath() + File.separator;

    /** Creates the folder (and its parents) under the storage root and returns it. */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        dir.mkdirs();
        return dir;
    }

    /** Creates an empty file in the given folder under the storage root. */
    public File createFileInSDCard(String fileName, String dir) throws IOException {
        File file = new File(SDPATH + dir + File.separator + fileName);
        file.createNewFile();
        return file;
    }

    /** For example 512 gives "512.00B", 2048 gives "2.00KB". */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }
}
