/*
 * compressFile downsamples a picked image into a JPEG in the cache. getCompressedFiles applies it
 * to the device-side entries of a file model list. On any failure the original file is returned,
 * so the caller always has a file to send. getDirectory lays out folders by module and directory
 * name under the app's external files folder, or the internal one when that is unavailable;
 * backups are written there. Picture files go to the app's pictures folder, named with the current
 * time. Name and type helpers only look at the path text and never open the file.
 */
package com.gardavik.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.gardavik.activities.MediaImageActivity;
import com.gardavik.constants.Directory;
import com.gardavik.models.FileModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: compressed copies of picked images for upload, the app's folders, backups, file
 * names and types, and the intent that shows an image.
 */
public final class FileUtils {

    private static final String TAG = FileUtils.class.getName();
    /** Longest side of a compressed image, in pixels. */
    private static final int MAX_IMAGE_SIDE = 1280;
    private static final int JPEG_QUALITY = 70;
    private static final String COMPRESSED_DIR = "compressed";

    private FileUtils() {
    }

    //<editor-fold desc="Compression">

    /**
     * A compressed JPEG copy of an image (longest side at most 1280 px) in the app's cache; any
     * other file, or an image that cannot be decoded, is given back as it is.
     */
    public static File compressFile(Context context, String path) {
        File source = new File(path);
        // Files that are not images, judged by extension only, and paths that do not exist are
        // returned untouched, so a PDF is uploaded as it is.
        if (!isImage(path) || !source.exists()) return source;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating any pixels, so the
            // sample size can be chosen.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            // The sample size doubles until the longest side fits. For a 4000 px side the loop
            // tests 4000 and 2000, stops at 1000, and keeps sample 4. When the bounds decode
            // fails, both sizes are -1 and the sample stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Null means the file could not be decoded as a bitmap, so the original is returned
            // instead.
            if (bitmap == null) return source;
            // One folder per source path, so images that share a base name don't overwrite each
            // other while the copy keeps the name that the upload sends.
            File dir = new File(new File(context.getCacheDir(), COMPRESSED_DIR),
                    Integer.toHexString(source.getAbsolutePath().hashCode()));
            // If the folder cannot be created, the original file is returned.
            if (!dir.exists() && !dir.mkdirs()) return source;
            String name = source.getName();
            int dot = name.lastIndexOf('.');
            // The output is always JPEG, so the name ends in .jpg. A name with no dot, or whose
            // only dot is at the start, keeps its whole name and gets .jpg added.
            File target = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
            // The same source path always maps to the same target, so compressing it again
            // overwrites the earlier copy.
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            // The pixel memory is freed only after the stream has been written and closed.
            bitmap.recycle();
            return target;
        } catch (Exception e) {
            LogUtils.e(TAG, "compressFile: " + e);
            return source;
        }
    }

    public static File getCompressedFile(Context context, String path) {
        return compressFile(context, path);
    }

    /** Compressed copies of the files that are on the device; server files are left out. */
    public static ArrayList<File> getCompressedFiles(Context context, List<? extends FileModel> fileModels) {
        ArrayList<File> files = new ArrayList<>();
        if (fileModels == null) return files;
        for (FileModel fileModel : fileModels) {
            // Null entries, entries without a path and server files are skipped, so the result can
            // be shorter than the input and its indices need not match the input's.
            if (fileModel == null || StringUtils.isInvalid(fileModel.getFilePath()) || !fileModel.isLocal()) continue;
            files.add(compressFile(context, fileModel.getFilePath()));
        }
        return files;
    }

    private static boolean isImage(String path) {
        String mime = getMimeType(path);
        return mime.startsWith("image/");
    }
    //</editor-fold>

    //<editor-fold desc="Files and folders">

    /**
     * Deletes the file; true when it is gone afterwards.
     */
    public static boolean deleteFileFromStorage(File file) {
        if (file == null) return false;
        // A file that was already absent counts as deleted.
        return !file.exists() || file.delete();
    }

    /**
     * Deletes every file in the list (files, paths or file models); true when all are gone.
     */
    public static boolean deleteFileFromStorage(Collection<?> files) {
        boolean allDeleted = true;
        if (files == null) return true;
        for (Object item : files) {
            File file = null;
            if (item instanceof File) file = (File) item;
            else if (item instanceof FileModel && ((FileModel) item).isLocal()) file = new File(((FileModel) item).getFilePath());
            else if (item instanceof String) file = new File((String) item);
            // The &= keeps the loop going after a failure, so every file is tried and any single
            // failure makes the result false. Server file models and items of other types are
            // skipped and do not affect the result.
            if (file != null) allDeleted &= deleteFileFromStorage(file);
        }
        return allDeleted;
    }

    /**
     * The app's folder for the directory (module folder, then its own), created when missing.
     */
    public static File getDirectory(Directory directory) {
        Context context = AppUtils.context();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // files folder is used instead.
        if (base == null) base = context.getFilesDir();
        File dir = new File(new File(base, directory.getModuleName()), directory.getDirName());
        // A failed mkdirs is only logged, so the folder returned may not exist and writes into it
        // would then fail.
        if (!dir.exists() && !dir.mkdirs()) LogUtils.e(TAG, "getDirectory: could not create " + dir);
        return dir;
    }

    /**
     * Writes the text to a JSON file named after the backup in the backups folder, with the time
     * in its name when timestamped.
     */
    public static File createBackupFile(String content, String name, boolean timestamped) throws java.io.IOException {
        File dir = getDirectory(Directory.BACK_UP);
        // The stamp has one-second precision. Two timestamped backups with the same name in the
        // same second share a file, and without a stamp every write replaces the last one.
        String stamp = timestamped ? "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) : "";
        File file = new File(dir, name + stamp + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * A new JPEG file holding the picture bytes, named prefix + time, in the app's pictures folder.
     * Null when it cannot be written.
     */
    public static File createImageFile(Context context, String prefix, byte[] data) {
        try {
            File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = context.getFilesDir();
            if (!dir.exists() && !dir.mkdirs()) return null;
            // The name has one-second precision, so two calls with the same prefix in the same
            // second get the same name.
            File file = new File(dir, prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg");
            // With data, the bytes are written and any existing file of that name is replaced.
            // Without data an empty file is created; createNewFile returns false when a file of
            // that name already exists, and the method then gives null.
            if (data != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
            } else if (!file.createNewFile()) {
                return null;
            }
            return file;
        } catch (Exception e) {
            LogUtils.e(TAG, "createImageFile: " + e);
            return null;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Names and types">

    /** The file name at the end of a path or url. */
    public static String getFileRealName(String path) {
        if (StringUtils.isInvalid(path)) return "";
        String clean = path.trim();
        // The query string is cut off first, so a url ending in ?key=value still yields its file
        // name. Only '/' is treated as a separator.
        int query = clean.indexOf('?');
        if (query >= 0) clean = clean.substring(0, query);
        int slash = clean.lastIndexOf('/');
        return slash >= 0 ? clean.substring(slash + 1) : clean;
    }

    /** The MIME type from the file's extension; the any-type wildcard when unknown. */
    public static String getMimeType(String fileName) {
        String extension = null;
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            // The dot must have at least one character after it, so "file." and names without a
            // dot have no extension. The extension is lowercased so that PHOTO.JPG maps the same
            // way as photo.jpg.
            if (dot >= 0 && dot < fileName.length() - 1) extension = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        }
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null && extension != null) {
            // This fallback table covers three extensions for when the platform map returns no
            // type for them.
            switch (extension) {
                case "jpg":
                case "jpeg":
                    mime = "image/jpeg";
                    break;
                case "png":
                    mime = "image/png";
                    break;
                case "pdf":
                    mime = "application/pdf";
                    break;
                default:
                    break;
            }
        }
        // The wildcard does not start with "image/", so isImage is false and files of unknown type
        // are never compressed.
        return mime == null ? "*/*" : mime;
    }

    /** The intent that shows the file's image, titled by where it comes from. */
    public static Intent getViewImageIntent(Context context, String from, FileModel fileModel) {
        Intent intent = new Intent(context, MediaImageActivity.class);
        intent.putExtra("FILE_FROM", from);
        intent.putExtra("FILE_NAME", fileModel.getFileName());
        intent.putExtra("FILE_PATH", fileModel.getFilePath());
        intent.putExtra("EXTRA_FILE_INFO", fileModel.getExtraFileInfo());
        return intent;
    }
    //</editor-fold>
}
