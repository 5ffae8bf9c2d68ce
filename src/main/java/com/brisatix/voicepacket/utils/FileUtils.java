package com.brisatix.voicepacket.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The folder finished recordings are kept in (app_record in the app's data folder, beside and
     * not inside getFilesDir(), which RecordActivity empties), made if missing.
     */
    public static String getRecordFile(Context context) {
        return context.getDir("record", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Deletes everything below path, and path itself when deleteThisPath is set.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
