/*
 * Holds one static helper that copies the content behind a Uri into internal storage. It asks the
 * provider for a display name, falling back to a name built from the current time. It then picks
 * the target folder under filesDir and streams the bytes across in 8 KiB chunks, returning the
 * copy's path or an empty string.
 */
package com.gardavik.activities.profile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies a document picked through a content Uri into the app's own files, so it can be read
 * as a plain file path (for the upload).
 */
public class FilePath {

    /**
     * No instances: the class only holds the static method.
     */
    private FilePath() {
    }

    /**
     * Copies the content behind the Uri into filesDir/newDirName (or filesDir when the name is
     * empty), keeping its display name, and returns the copy's path; an empty string when the
     * copy fails.
     */
    public static String copyFileToInternalStorage(Context context, Uri uri, String newDirName) {
        // Fallback used when the provider gives no usable display name: "file_" followed by the
        // current time in milliseconds.
        String name = "file_" + System.currentTimeMillis();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                        // getName() keeps only the last path segment, so a display name such as
                        // "a/b/report.pdf" becomes "report.pdf". Empty, "." and ".." are refused,
                        // so the copy is written as a file inside the chosen folder.
                        String displayName = new File(cursor.getString(nameIndex)).getName();
                        if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                            name = displayName;
                        }
                    }
                }
            } finally {
                // Closed in finally, so the cursor is released even when reading the name throws.
                cursor.close();
            }
        }

        File output;
        if (newDirName != null && !newDirName.isEmpty()) {
            File dir = new File(context.getFilesDir(), newDirName);
            if (!dir.exists()) {
                // If the folder cannot be made, opening the output stream below throws, and the
                // method returns an empty string.
                dir.mkdirs();
            }
            output = new File(dir, name);
        } else {
            output = new File(context.getFilesDir(), name);
        }

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(output)) {
            if (inputStream == null) {
                return "";
            }
            byte[] buffer = new byte[8 * 1024];
            int read;
            // read returns -1 at the end of the stream, and only the bytes actually read on each
            // pass are written.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return output.getPath();
    }
}
