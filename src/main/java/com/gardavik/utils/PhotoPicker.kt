/*
 * Lets an activity or fragment get one image path from either the camera or the gallery. pick()
 * first checks the camera and storage permissions, and only when both are granted does it show a
 * three-item dialog. The chosen item launches an intent through whichever host was given. The host
 * must forward its onActivityResult here, where the request code decides how the path is found:
 * the camera path was recorded before launch, and the gallery path is resolved from the returned
 * uri. compressNew and addPhoto then turn a picked path into a compressed entry of a list,
 * skipping names already present.
 */
package com.gardavik.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel

import java.io.File
import java.io.IOException

/**
 * Takes one photo from the camera or the gallery for an activity or a fragment: asks for camera and
 * storage, offers the choice under title, takes the camera photo into a new file named prefix +
 * time, and hands the path to onPicked from the host's onActivityResult.
 */
class PhotoPicker private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?,
    private val title: String,
    private val prefix: String,
    private val onPicked: (String) -> Unit
) {

    /**
     * The two public constructors guarantee that exactly one of activity and fragment is non-null,
     * which the context getter and startForResult rely on.
     */
    constructor(activity: Activity, title: String, prefix: String, onPicked: (String) -> Unit) :
        this(activity, null, title, prefix, onPicked)

    constructor(fragment: Fragment, title: String, prefix: String, onPicked: (String) -> Unit) :
        this(null, fragment, title, prefix, onPicked)

    /**
     * Codes the host's result must carry back; onActivityResult ignores anything else, so they
     * must not clash with request codes the host uses for its own screens.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val PERMISSION_REQ = 232

    /**
     * Path of the last camera file or gallery pick. The camera branch needs it because a capture
     * written to EXTRA_OUTPUT may come back with no data, so the path is taken from here instead.
     */
    private var mImagePath: String? = null

    private val context: Context
        get() = activity ?: fragment!!.requireContext()

    /** Offers camera or gallery once camera and storage are granted; asks for them otherwise. */
    fun pick() {
        // When a permission is missing, the request is sent and nothing else happens. This class
        // never receives the permission answer, so the dialog only appears on a later pick().
        if (checkCameraStoragePermission()) {
            selectImageFromCameraOrGallery()
        }
    }

    private fun checkCameraStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Asking through the fragment lets the fragment's own onRequestPermissionsResult receive
        // the answer rather than its activity.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQ)
        } else {
            fragment?.requestPermissions(permissions, PERMISSION_REQ)
        }
        return false
    }

    // A fragment starts it itself, so the result comes back to its own onActivityResult.
    private fun startForResult(intent: Intent, requestCode: Int) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            fragment?.startActivityForResult(intent, requestCode)
        }
    }

    private fun selectImageFromCameraOrGallery() {
        val context = context
        val options = arrayOf<CharSequence>(
            context.getString(R.string.takePhoto),
            context.getString(R.string.chooseFromGalary),
            context.getString(R.string.cancelOnSelectingImage)
        )
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        // The tapped item is matched by its text, so the three strings must differ. Cancel, or any
        // text that matches neither branch, just closes the dialog.
        builder.setItems(options) { dialog, item ->
            when (options[item]) {
                context.getString(R.string.takePhoto) -> {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    var photoFile: File? = null
                    try {
                        photoFile = createCapturedPhoto()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // When the file could not be created, the camera is not started and nothing is
                    // reported to the caller.
                    if (photoFile != null) {
                        // The authority must match a FileProvider declared by the app whose paths
                        // cover the pictures directory, or getUriForFile throws.
                        val uri: Uri = FileProvider.getUriForFile(context, "com.watsooerp.provider", photoFile)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        startForResult(intent, CAMERA_REQ)
                    }
                }
                context.getString(R.string.chooseFromGalary) -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    startForResult(intent, GALLERY_REQ)
                }
                else -> dialog.dismiss()
            }
        }
        builder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts random digits before the suffix, so prefix "site_" gives "site_"
        // + millis + digits + ".jpg". A null storage directory makes it fall back to the default
        // temp directory.
        val image = File.createTempFile(prefix + System.currentTimeMillis(), ".jpg", storageDir)
        mImagePath = image.absolutePath
        return image
    }

    /** To be called from the host's onActivityResult, after super. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results leave mImagePath as it was and call nothing.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == GALLERY_REQ && data != null) {
            // Gallery uris go through Utils.getImagePath, which may copy the image into the cache
            // first; a null result means onPicked is not called.
            mImagePath = Utils.getImagePath(data.data, context)?.trim()
            mImagePath?.let(onPicked)
        } else if (requestCode == CAMERA_REQ) {
            mImagePath?.let(onPicked)
        }
    }

    /**
     * The compressed copy of path, or null when it could not be made or isAdded says a file of its
     * name is added already (told in a toast).
     */
    fun compressNew(path: String, isAdded: (String) -> Boolean): File? {
        val compressedFile = FileUtils.compressFile(context, path) ?: return null
        if (isAdded(compressedFile.name)) {
            Toast.makeText(context, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show()
            return null
        }
        return compressedFile
    }

    /** Adds the picked photo, compressed, to photos and shows it, unless it is there already. */
    fun addPhoto(path: String, photos: ArrayList<FileModel>, adapter: RecyclerView.Adapter<*>?) {
        // Duplicates are judged by the compressed file's name against the names already in photos,
        // not by the image content.
        val compressedFile = compressNew(path) { name -> photos.any { it.fileName == name } } ?: return
        val fileModel = FileModel()
        fileModel.fileName = compressedFile.name
        fileModel.filePath = compressedFile.absolutePath
        photos.add(fileModel)
        // The whole list is refreshed; a null adapter only skips the redraw, and the entry is
        // still added.
        adapter?.notifyDataSetChanged()
    }
}
