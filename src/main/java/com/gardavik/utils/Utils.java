/*
 * Stateless helpers shared across screens. getImagePath resolves a picked image to a readable
 * local file by trying, in turn, a direct file path, the media store's data column, and a copy
 * into the cache, so callers get a local path or null. The comment helpers map a module constant
 * to the key and request type used by the comment calls, falling back to generic names for other
 * modules. getSiteModelForId reads the stored user model and always returns a site object, even
 * when the user has no site with that id.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.gardavik.constants.App;
import com.gardavik.constants.Department;
import com.gardavik.models.UserModel;
import com.gardavik.models.store.StoreSiteModel;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Small helpers the screens share: units, month names, picked-image paths, comment request keys,
 * map links and site lookup.
 */
public final class Utils {

    private static final String TAG = Utils.class.getName();

    private Utils() {
    }

    /** Density independent pixels to pixels. */
    public static int dpToPx(int dp) {
        // Uses the system display density, so 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The month's full name for a 1-based month (1 is January); "" outside 1..12. */
    public static String getMonthName(int month) {
        if (month < 1 || month > 12) return "";
        // English names regardless of device language; month 3 gives "March".
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * The local path of a picked or captured image. A file uri gives its path, a media uri its
     * stored path; any other content (e.g. from the app's file provider) is copied into the cache
     * first. Null when it cannot be read.
     */
    public static String getImagePath(Uri uri, Context context) {
        if (uri == null) return null;
        // File uris need no resolver, so their path is returned as it is.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    // A stored path is returned only when the file exists on disk. Otherwise, and
                    // also when the query throws, the method falls through to copying the stream.
                    if (!StringUtils.isInvalid(path) && new File(path).exists()) return path;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getImagePath: " + e);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            // getName strips any directory part of the last segment. A name without an extension
            // gets ".jpg", so segment "1234" is saved as millis + "_1234.jpg".
            String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
            if (!name.contains(".")) name += ".jpg";
            // The millis prefix keeps repeated picks of the same name from overwriting each other.
            File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            }
            // The copy stays in the cache directory after returning; nothing here deletes it.
            return copy.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e(TAG, "getImagePath: " + e);
            return null;
        }
    }

    //<editor-fold desc="Comments">

    /** The request key that names the record a comment belongs to, by module. */
    public static String getCommentsIdKey(int module) {
        switch (module) {
            case App.Module.STORE_REQUISITION:
                return "requisition_id";
            case App.Module.STORE_INDENT:
                return "indent_id";
            case App.Module.STORE_PO:
                return "po_id";
            case App.Module.STORE_STOCKS:
                return "transfer_id";
            default:
                // Modules outside the store ones share the generic key.
                return "id";
        }
    }

    /** The request type of a module's comments: reading them (get) or adding one. */
    public static String getCommentsTypeValue(int module, boolean get) {
        String name;
        switch (module) {
            case App.Module.STORE_REQUISITION:
                name = "REQUISITION";
                break;
            case App.Module.STORE_INDENT:
                name = "INDENT";
                break;
            case App.Module.STORE_PO:
                name = "PO";
                break;
            case App.Module.STORE_STOCKS:
                name = "TRANSFER";
                break;
            default:
                name = "RECORD";
                break;
        }
        // Reading is plural and adding is singular: STORE_PO gives "GET_PO_COMMENTS" or
        // "ADD_PO_COMMENT".
        return get ? "GET_" + name + "_COMMENTS" : "ADD_" + name + "_COMMENT";
    }
    //</editor-fold>

    /** True for the store departments, whose records open their details screens. */
    public static boolean withinHandledDepartments(int departmentId) {
        return Department.getDepartmentModel(departmentId).isStore();
    }

    /** Opens the point in a maps app. */
    public static void openGoogleMap(Context context, double latitude, double longitude) {
        // Locale.ENGLISH keeps a dot as the decimal separator, and %f writes six decimals: 12.5
        // becomes "12.500000".
        Uri uri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // With no app for geo uris, startActivity throws and the point is opened as a maps
            // search link instead; that second launch is not caught.
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH,
                    "https://www.google.com/maps/search/?api=1&query=%f,%f", latitude, longitude))));
        }
    }

    /** A runnable that goes back from the activity. */
    public static Runnable getBackRunnable(Activity activity) {
        // The method reference is bound to this activity, so running it later goes back from that
        // same activity.
        return activity::onBackPressed;
    }

    /**
     * The user's site with the id, from the stored user model; a site made from the stored site
     * name when the list does not hold it.
     */
    public static StoreSiteModel getSiteModelForId(int siteId) {
        UserModel userModel = PreferenceUtils.getUserModel(AppUtils.context());
        if (userModel != null && userModel.getSiteModels() != null) {
            for (StoreSiteModel site : userModel.getSiteModels()) {
                // Sites are matched by id only; the first match in the stored list wins.
                if (site.getId() == siteId) return site;
            }
        }
        StoreSiteModel site = new StoreSiteModel();
        site.setId(siteId);
        // The fallback site carries the id, plus the stored site name only when that id is the
        // user's current site.
        if (userModel != null && userModel.getSiteId() == siteId) site.setSitename(userModel.getSiteName());
        return site;
    }
}
