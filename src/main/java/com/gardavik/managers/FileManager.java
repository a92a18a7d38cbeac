/*
 * Keeps a screen's attachments in fileModels and copies their paths into filePaths, which is the
 * list the adapter shows. A row's position therefore matches the index of its FileModel, as long
 * as fileModels is changed only through this class. The add button leads to gotoCamera,
 * gotoGallery or gotoFileBrowser, and each of these starts an activity for result. Nothing here
 * receives those results, so the host's onActivityResult must call addFile after the camera and
 * attachFiles after either picker. Every change ends in refreshFileView, and cameraFilePath
 * carries the new photo's path across the camera round trip.
 */
package com.gardavik.managers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.profile.FilePath;
import com.gardavik.adapters.FilesAdapter;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.listeners.OnFileActionListener;
import com.gardavik.models.ChoiceModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Attaches files to a screen: takes photos with the camera, picks images from the gallery or
 * documents from the file browser, and shows the attached files in the screen's file view (a
 * list with delete icons and an add button), opening a tapped image in a viewer.
 *
 * <p>Request codes the host activity passes back: permissions 10 (camera) and 11 (storage);
 * results 13 (camera, then {@link #addFile()}), 14 (gallery) and 15 (file browser, both then
 * {@link #attachFiles(Intent)}).
 *
 * <p>The file view given to {@link #setFileView} holds a RecyclerView {@code rv_files}, a button
 * {@code btn_add_files} and optionally a TextView {@code tv_no_files}.
 */
public class FileManager {

    /**
     * Told which row's delete icon was tapped.
     */
    public interface OnFileDeleteListener {
        void onFileDelete(int position);
    }

    /**
     * Must match the FileProvider authority the app declares, or getUriForFile throws, both for
     * the camera file and for local files opened in other apps.
     */
    private static final String AUTHORITY = "com.watsooerp.provider";
    private static final int PERMISSION_CAMERA = 10;
    private static final int PERMISSION_STORAGE = 11;
    /**
     * The host tells these results apart by number alone, so they must stay distinct from each
     * other and from any other request codes it uses.
     */
    private static final int REQUEST_CAMERA = 13;
    private static final int REQUEST_GALLERY = 14;
    private static final int REQUEST_FILE_BROWSER = 15;

    private final FragmentActivity activity;
    private final String module;
    private final OnFileActionListener onFileActionListener;

    /**
     * getFileModels returns this list itself, not a copy; changes made through that reference are
     * not shown until a method here next calls refreshFileView.
     */
    private final ArrayList<FileModel> fileModels = new ArrayList<>();
    /**
     * Refilled in place by refreshFileView rather than replaced, because the adapter holds this
     * same list.
     */
    private final ArrayList<String> filePaths = new ArrayList<>();
    private FilesAdapter filesAdapter;
    private View btnAddFiles;
    private TextView tvNoFiles;

    /**
     * When false, the add button opens a Camera/Gallery/Files chooser.
     */
    private boolean cameraOnly = false;
    /**
     * Controls the delete icons and the add button's visibility; toggleClickViews combines it with
     * its own flag.
     */
    private boolean editable = true;
    /**
     * Kept so that text set before setFileView is still applied once the button is found.
     */
    private String buttonText;
    /**
     * Set by gotoCamera and consumed and cleared by addFile; null means no photo is pending.
     */
    private String cameraFilePath;

    /**
     * A file manager for a module's screen ("REQUISITION", "MRN", "PO" ...); the module names the
     * camera files and the viewer.
     */
    public FileManager(FragmentActivity activity, String module) {
        this.activity = activity;
        this.module = module;
        // With no listener, gotoCamera only records the path for addFile.
        this.onFileActionListener = null;
    }

    /**
     * A file manager that only takes photos and tells the listener where each one goes; the host
     * shows the files itself.
     */
    public FileManager(FragmentActivity activity, OnFileActionListener onFileActionListener) {
        this.activity = activity;
        // An empty module makes gotoCamera() name photos with "IMG_" and gives added files an
        // empty extra label.
        this.module = "";
        this.onFileActionListener = onFileActionListener;
    }

    /**
     * With camera only, the add button opens the camera straight away instead of offering the
     * gallery and the file browser too.
     */
    public void setCameraOnly(boolean cameraOnly) {
        this.cameraOnly = cameraOnly;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        // Before setFileView, btnAddFiles is null and the instanceof test fails, so the text is
        // only stored.
        if (btnAddFiles instanceof TextView) {
            ((TextView) btnAddFiles).setText(buttonText);
        }
    }

    public void setFileView(View fileView) {
        // Editable by default: add button shown and delete icons on.
        setFileView(fileView, true);
    }

    /**
     * Binds the file list inside the given view. When editable, the add button is shown and each
     * file can be deleted; otherwise the files are only listed.
     */
    public void setFileView(View fileView, boolean editable) {
        // This overwrites any editable flag an earlier setFileModels stored, so the last of the
        // two calls wins.
        this.editable = editable;
        RecyclerView rvFiles = fileView.findViewById(R.id.rv_files);
        btnAddFiles = fileView.findViewById(R.id.btn_add_files);
        // Any of the three views may be missing, which is why each one is null-checked before use.
        tvNoFiles = fileView.findViewById(R.id.tv_no_files);

        // A new adapter on every call. A row tap reaches viewFile with the row position, ignoring
        // the first argument, and a delete tap reaches removeFile.
        filesAdapter = new FilesAdapter(activity, filePaths,
                (previous, position) -> viewFile(position),
                this::removeFile);
        filesAdapter.setShowDelete(editable);
        if (rvFiles != null) {
            rvFiles.setLayoutManager(new LinearLayoutManager(activity));
            // Stops the list scrolling on its own inside a scrolling parent.
            rvFiles.setNestedScrollingEnabled(false);
            rvFiles.setAdapter(filesAdapter);
        }

        if (btnAddFiles != null) {
            if (buttonText != null && btnAddFiles instanceof TextView) {
                ((TextView) btnAddFiles).setText(buttonText);
            }
            btnAddFiles.setOnClickListener(v -> onAddFilesClicked());
            ViewUtils.toggleViewVisibility(editable, btnAddFiles);
        }
        // Fills filePaths from files already held, so models set before the view appear at once.
        refreshFileView();
    }

    /**
     * Shows the given (server) files in the list, replacing what it held.
     */
    public void setFileModels(boolean editable, ArrayList<FileModel> models) {
        this.editable = editable;
        // Cleared and refilled in place, so filePaths and the adapter keep working on the same
        // lists; null models leave the list empty.
        fileModels.clear();
        if (models != null) {
            fileModels.addAll(models);
        }
        // Before setFileView these are null and only the flag is stored.
        if (filesAdapter != null) {
            filesAdapter.setShowDelete(editable);
        }
        if (btnAddFiles != null) {
            ViewUtils.toggleViewVisibility(editable, btnAddFiles);
        }
        refreshFileView();
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    public boolean hasFileModels() {
        return !fileModels.isEmpty();
    }

    /**
     * Only the add button's enabled state changes here, not its visibility; delete icons return on
     * enable=true only when the manager is editable.
     */
    public void toggleClickViews(boolean enable) {
        if (btnAddFiles != null) {
            btnAddFiles.setEnabled(enable);
        }
        if (filesAdapter != null) {
            filesAdapter.setShowDelete(enable && editable);
            filesAdapter.notifyDataSetChanged();
        }
    }

    private void onAddFilesClicked() {
        // Skips the chooser and opens the camera directly.
        if (cameraOnly) {
            gotoCamera();
            return;
        }
        ArrayList<ChoiceModel> choices = new ArrayList<>();
        choices.add(new ChoiceModel("Camera", this::gotoCamera));
        choices.add(new ChoiceModel("Gallery", this::gotoGallery));
        choices.add(new ChoiceModel("Files", this::gotoFileBrowser));
        DialogUtils.showChoices(activity, choices);
    }

    // ------------------------------------------------------------------ sources

    public void gotoCamera() {
        // The prefix is the module plus an underscore, or IMG_ when the module is null or empty;
        // for example, module MRN gives MRN_.
        gotoCamera((module == null || module.isEmpty() ? "IMG" : module) + "_");
    }

    public void gotoCamera(String prefix) {
        gotoCamera(prefix, false);
    }

    /**
     * Opens the camera to take one photo into a new file named from the prefix. The listener (if
     * any) learns the file's path before the camera opens; the host then gets result 13.
     */
    public void gotoCamera(String prefix, boolean frontCamera) {
        // Returns without doing anything when the permission check fails; nothing here retries
        // after the permission result.
        if (!AppUtils.checkPermission(activity, PERMISSION_CAMERA)) {
            return;
        }
        File photoFile;
        try {
            File directory = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // createTempFile inserts its own random part before the suffix, so names are unique
            // even within one millisecond, e.g. MRN_<millis>_<random>.jpg in the app's external
            // Pictures folder. The file exists, still empty, before the camera opens.
            photoFile = File.createTempFile(prefix + System.currentTimeMillis() + "_", ".jpg", directory);
        } catch (IOException e) {
            e.printStackTrace();
            ViewUtils.makeToast(activity, "Could not create a file for the photo.");
            return;
        }
        // The camera writes to the EXTRA_OUTPUT uri and does not return the path, so it is kept
        // here for addFile.
        cameraFilePath = photoFile.getAbsolutePath();
        if (onFileActionListener != null) {
            // The listener learns the path before the camera starts, so it can store it itself.
            onFileActionListener.onFilePathCreatedForCamera(cameraFilePath, photoFile);
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A content uri from FileProvider, because plain file uris cannot be handed to other apps
        // on newer Android.
        Uri photoUri = FileProvider.getUriForFile(activity, AUTHORITY, photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app write the photo into the uri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (frontCamera) {
            // Front-camera hints under several extra names; camera apps that ignore them open
            // their default camera.
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        activity.startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    public void gotoGallery() {
        if (!hasStoragePermission()) {
            return;
        }
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        // Multiple picks come back as ClipData, which attachFiles reads.
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(galleryIntent, REQUEST_GALLERY);
    }

    public void gotoFileBrowser() {
        if (!hasStoragePermission()) {
            return;
        }
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.setType("*/*");
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Wrapped in a chooser so the user picks which app supplies the files; the result still
        // comes back as 15.
        activity.startActivityForResult(Intent.createChooser(fileIntent, "Select file(s)"), REQUEST_FILE_BROWSER);
    }

    /**
     * Reading picked content needs the storage permission only before Android 13.
     */
    private boolean hasStoragePermission() {
        // On Android 13 and later no check is made and the picker opens at once.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || AppUtils.checkPermission(activity, PERMISSION_STORAGE);
    }

    // ------------------------------------------------------------------ results

    /**
     * Adds the photo the camera has just written.
     */
    public void addFile() {
        // Null when no photo was started here or the result was already handled, so a duplicate
        // result is ignored.
        if (cameraFilePath == null) {
            return;
        }
        File file = new File(cameraFilePath);
        // An empty file, as left when no photo was written, is not added, and it stays on disk.
        if (file.exists() && file.length() > 0) {
            fileModels.add(new FileModel(file.getName(), cameraFilePath, module));
            refreshFileView();
        }
        // Cleared on both paths so that only one result is used per photo.
        cameraFilePath = null;
    }

    /**
     * Adds the files picked in the gallery or the file browser: each is copied into the app's
     * files so it can be uploaded later.
     */
    public void attachFiles(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // ClipData is read first so a multi-pick is not cut down to the single uri in getData.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Each uri is copied into app storage; a null or empty returned path skips that file
            // without notice, and the file name shown is taken from the copy's path.
            String path = FilePath.copyFileToInternalStorage(activity, uri, module);
            if (path != null && !path.isEmpty()) {
                fileModels.add(new FileModel(new File(path).getName(), path, module));
            }
        }
        // One refresh after all the files, not one per file.
        refreshFileView();
    }

    private void removeFile(int position) {
        // Ignores a position from a stale row.
        if (position < 0 || position >= fileModels.size()) {
            return;
        }
        fileModels.remove(position);
        refreshFileView();
    }

    private void refreshFileView() {
        filePaths.clear();
        for (FileModel fileModel : fileModels) {
            filePaths.add(fileModel.getFilePath());
        }
        if (filesAdapter != null) {
            filesAdapter.notifyDataSetChanged();
        }
        if (tvNoFiles != null) {
            // The no-files text is shown exactly when the list is empty.
            ViewUtils.toggleViewVisibility(fileModels.isEmpty(), tvNoFiles);
        }
    }

    // ------------------------------------------------------------------ viewer

    /**
     * Opens the tapped file: an image in the viewer over the screen, any other file in an app
     * that can show it.
     */
    private void viewFile(int position) {
        if (position < 0 || position >= fileModels.size()) {
            return;
        }
        FileModel fileModel = fileModels.get(position);
        String path = fileModel.getFilePath();
        // Chosen by extension only; the viewer gets "2" for a local path and "1" for a server url.
        if (isImage(path)) {
            ImageDialogFragment.getInstance(fileModel.isLocal() ? "2" : "1", path).show(activity.getSupportFragmentManager(), ImageDialogFragment.TAG);
            return;
        }
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            // Local paths need a FileProvider uri to be readable by other apps; http paths are
            // parsed as web urls.
            Uri uri = fileModel.isLocal()
                    ? FileProvider.getUriForFile(activity, AUTHORITY, new File(path))
                    : Uri.parse(path);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(path));
            viewIntent.setDataAndType(uri, mime != null ? mime : "*/*");
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.makeToast(activity, "No app found to open this file.");
        }
    }

    /**
     * Closes the image viewer if it is open; true when it was.
     */
    public boolean dismissViewer() {
        // Found by the same tag viewFile shows it with.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(ImageDialogFragment.TAG);
        if (shown instanceof ImageDialogFragment && shown.isAdded()) {
            ((ImageDialogFragment) shown).dismiss();
            return true;
        }
        return false;
    }

    /**
     * Case does not matter, because extensionOf lowercases; "IMG.JPG" gives "jpg" and counts as an
     * image, while "a.pdf" or a name with no dot does not.
     */
    private static boolean isImage(String path) {
        String extension = extensionOf(path);
        return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")
                || extension.equals("webp") || extension.equals("bmp") || extension.equals("gif");
    }

    private static String extensionOf(String path) {
        if (path == null) return "";
        // The last dot is used, so "photo.backup.png" gives "png"; a null path or one with no dot
        // gives "".
        int dot = path.lastIndexOf('.');
        return dot == -1 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
