/*
 * Lets the user write a task comment and attach images taken with the camera or picked from the
 * gallery, then passes both to the hosting TaskDetailsActivity. Tapping choose file checks camera
 * and storage permissions, opens a three-option dialog and launches the matching activity.
 * onActivityResult compresses the returned image and appends it to fileList. fileList is the same
 * list object given to FileTaskRecyclerAdapter, so each append followed by notifyDataSetChanged
 * shows the new item. Submit sends the list and the text, then dismisses; the sheet itself is the
 * click listener for all three controls.
 */
package com.gardavik.fragments.taskmanagement

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.FileModel
import com.gardavik.utils.FileUtils
import com.gardavik.utils.Utils
import java.io.File
import java.io.IOException

class AddCommentBottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * This stays null until setPhotoRecyclerView creates it, and appends made before then do
     * nothing because of the safe calls.
     */
    private var fileList: ArrayList<FileModel>? = null
    private var fileAdapter: FileTaskRecyclerAdapter? = null

    private var ivCross: ImageView? = null
    private var fileRecyclerView: RecyclerView? = null
    private var btnChooseFile: MaterialButton? = null
    private var btnSubmit: MaterialButton? = null
    private var etComment: EditText? = null

    /**
     * Holds the content Uri for the camera output, or the picked Uri after a gallery result.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Set in createCapturedPhoto before the camera starts and read back in the CAMERA_REQ result,
     * since that result carries no path of its own.
     */
    private var mImagePath: String? = null

    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    /**
     * onActivityResult uses these request codes to tell a camera result from a gallery result.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.add_task_comment_fragment, container, false)
    }

    override fun initUi(view: View?) {
        ivCross = view?.findViewById(R.id.iv_cross)
        fileRecyclerView = view?.findViewById(R.id.file_recycler_view)
        btnChooseFile = view?.findViewById(R.id.btn_choose_file)
        btnSubmit = view?.findViewById(R.id.btn_submit)
        etComment = view?.findViewById(R.id.et_comment)
    }

    /**
     * This works only after initUi has looked up the views; otherwise the safe calls attach
     * nothing.
     */
    override fun initialiseListener(view: View?) {
        ivCross?.setOnClickListener(this)
        btnChooseFile?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
    }

    override fun setData(view: View?) {
        setPhotoRecyclerView()
    }

    private fun setPhotoRecyclerView() {
        fileList = arrayListOf()
        fileRecyclerView?.layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        // The adapter keeps the fileList reference, so later additions need only a notify call.
        fileAdapter = FileTaskRecyclerAdapter(1, fileList, null)
        fileRecyclerView?.adapter = fileAdapter
    }

    companion object {
        fun getInstance(): AddCommentBottomSheetFragment {
            return AddCommentBottomSheetFragment()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cross -> {
                dismiss()
            }

            R.id.btn_choose_file -> {
                val lifecycleActivity = lifecycleActivity
                // When any permission is missing, the check starts a request and returns false, so
                // the user has to tap again after granting.
                if (checkCameraStoragePermission(lifecycleActivity!!)) {
                    this.selectImageFromCameraOrGallery()
                }
            }

            R.id.btn_submit -> {
                // A blank comment shows a toast. Otherwise the text is sent as typed, untrimmed,
                // and the cast assumes the host is TaskDetailsActivity.
                if (etComment?.text.toString().trim().isNullOrEmpty()) {
                    Toast.makeText(lifecycleActivity, "Please enter comment!", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    (lifecycleActivity as TaskDetailsActivity).uploadCommentFile(
                        fileList,
                        etComment?.text.toString()
                    )
                    dismiss()
                }
            }
        }
    }

    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf<CharSequence>(
            getString(R.string.takePhoto),
            getString(R.string.chooseFromGalary),
            getString(R.string.cancelOnSelectingImage)
        )
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }

    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = AlertDialog.Builder(lifecycleActivity)
        builder.setTitle("Add photo")
        // The tapped row is matched by comparing its label with the same string resources, not by
        // its position.
        builder.setItems(selectImageOptions) { dialog, item ->
            when {
                selectImageOptions[item] == getString(R.string.takePhoto) -> {
                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    var photoFile: File? = null
                    // If the file cannot be created, photoFile stays null and the camera is not
                    // started.
                    try {
                        photoFile = createCapturedPhoto()
                    } catch (ex: IOException) {
                    }

                    if (photoFile != null) {
                        // A FileProvider content Uri is passed as EXTRA_OUTPUT so that the camera
                        // writes the full-size image into the file at mImagePath.
                        mImageCaptureUri = FileProvider.getUriForFile(
                            lifecycleActivity!!,
                            "com.watsooerp.provider", photoFile
                        )
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                        startActivityForResult(cameraIntent, CAMERA_REQ)
                    }
                }
                selectImageOptions[item] == getString(R.string.chooseFromGalary) -> {
                    val intent =
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    startActivityForResult(intent, GALLERY_REQ)
                }
                selectImageOptions[item] == getString(R.string.cancelOnSelectingImage) -> {
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }

    private fun createCapturedPhoto(): File {
        // Create an image file name
        val imageFileName = "PHOTO_" + System.currentTimeMillis() + "_ta"
        // This is the app's own external pictures folder; if it is null, createTempFile falls back
        // to the system temporary directory.
        val storageDir = lifecycleActivity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val photo = File.createTempFile(imageFileName, ".jpg", storageDir)
        mImagePath = photo.getAbsolutePath()
        return photo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // In the gallery branch, the picked Uri goes through Utils.getImagePath to a path, which
        // is trimmed and compressed; the list stores the compressed file's name and absolute path.
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            var path = Utils.getImagePath(mImageCaptureUri, lifecycleActivity!!)
            mImagePath = path?.trim()
            val file = FileUtils.compressFile(lifecycleActivity, mImagePath)
            fileList?.add(FileModel(file.name, file.absolutePath, "1"))
            fileAdapter?.notifyDataSetChanged()
            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println("Alex Camera Image Path : $mImagePath")
            val file = FileUtils.compressFile(lifecycleActivity, mImagePath)
            fileList?.add(FileModel(file.name, file.absolutePath, "1"))
            fileAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns true only when CAMERA, WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are all
     * granted. Otherwise it asks for all three at once on API 23 and up, then returns false
     * immediately without waiting for the answer. The context must be an Activity for that
     * request.
     */
    fun checkCameraStoragePermission(context: Context): Boolean {
        val permission1 = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        )
        val permission2 = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val permission3 = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED || permission3 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    232
                )
            }
            return false
        } else {
            return true
        }
    }


}
