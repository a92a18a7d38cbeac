/*
 * Holds the last step of the admin add/edit task screen: it collects documents with a single
 * compressed image each, picks which employees may see each document, records an optional voice
 * note, and sends the task through AddTaskViewModel. The host AdminAddTaskActivity supplies the
 * edit flag, the task being edited, the button states and the shared createTaskModel. This
 * fragment fills createTaskModel before each submit. Results come back through LiveData observers
 * registered in setObserver, which update the loader, dialogs and audio panels. The voice note
 * moves through three panels in order: record, then send (upload), then view (server id held).
 */
package com.gardavik.fragments.taskmanagement

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.adapters.taskmanagement.TaskDocumentRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.fragments.ActionButtonsFragment
import com.gardavik.fragments.BaseFragment
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.listeners.EmployeeSearchListener
import com.gardavik.listeners.OnActionButtonsClickListener
import com.gardavik.listeners.SearchEventListener
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.recruitment.InterviewerModel
import com.gardavik.models.taskmanagement.ButtonState
import com.gardavik.models.taskmanagement.DocumentModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.utils.ViewUtils
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel

import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Gets search results through the two searchEvent overloads and the action-sheet buttons through
 * the onAction callbacks. Every cast of lifecycleActivity to AdminAddTaskActivity assumes that
 * activity hosts this fragment.
 */
class AddTaskFragment4 : BaseFragment(), SearchEventListener, OnActionButtonsClickListener,
    EmployeeSearchListener {
    private var contentManager: ContentManager? = null
    private var btnChooseFile: MaterialButton? = null
    private var btnAddNew: MaterialButton? = null
    private var btnCreateTask: MaterialButton? = null
    private var btnSaveDraft: MaterialButton? = null

    private var fileRecyclerView: RecyclerView? = null
    private var fileAdapter: FileTaskRecyclerAdapter? = null
    private var fileList: ArrayList<FileModel> = ArrayList()

    private var addTaskViewModel: AddTaskViewModel? = null

    private var etDocumentName: TextInputEditText? = null
    private var autoCompleteTvVisibleTo: TextInputEditText? = null
    private var taskDocumentRecyclerView: RecyclerView? = null
    /**
     * Request codes for the camera and gallery intents started in selectImage. onActivityResult
     * matches on them to choose which branch handles the returned image.
     */
    private val CAMERA_REQ: Int = 41
    private val GALLERY_REQ: Int = 42
    /**
     * Set by createCapturedPhoto before the camera starts, and by the gallery branch of
     * onActivityResult. The camera branch reads mImagePath back because the image is written to
     * the file passed as EXTRA_OUTPUT.
     */
    private var mImageCaptureUri: Uri? = null
    private var mImagePath: String? = null
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")
    private var taskDocumentRecyclerAdapter: TaskDocumentRecyclerAdapter? = null
    private val userList = ArrayList<InterviewerModel>()
    private val selectedEmployeeList = ArrayList<InterviewerModel>()
    private val documentList = ArrayList<DocumentModel>()
    private var ivRecordAudio: ImageView? = null
    private var tvRecordingTime: TextView? = null
    private var tvRecordTime: TextView? = null
    private var tvRecordCancel: TextView? = null
    private var ivSendAudio: ImageView? = null
    private var tvAudioName: TextView? = null
    private var tvAudioTime: TextView? = null

    /**
     * Elapsed-realtime timestamp taken when recording starts. tick measures the shown duration
     * from it, and stopRecording resets it to 0.
     */
    private var mStartTime: Long = 0

    /**
     * Ring buffer of the last 100 MediaRecorder.maxAmplitude samples, one for each tick.
     * amplitudeIndex is the next slot to write and wraps from 99 back to 0.
     */
    private var amplitudeIndex: Int = 0
    private val mHandler = Handler()
    private val amplitudes = IntArray(100)


    /**
     * Voice-note state: musicFilePath and musicFileName are set when a recording stops, and
     * audioFileServerId is set when the upload succeeds. The two name fields and the server id are
     * copied into createTaskModel on every submit, so whatever they hold at that moment is sent.
     */
    private var musicFilePath: String = ""
    private var musicFileName: String = ""
    private var audioFileServerId: String = ""
    /**
     * Only one of these three panels is made visible by each transition in this class: add (record
     * button), send (preview and upload) or view (uploaded note with delete).
     */
    private var llAddAudio: RelativeLayout? = null
    private var llSendAudio: LinearLayout? = null
    private var llViewAudio: RelativeLayout? = null


    /**
     * Reposts itself every 100 ms, so tick runs about ten times a second until stopRecording
     * removes it from mHandler.
     */
    private val mTickExecutor = object : Runnable {
        override fun run() {
            tick()
            mHandler.postDelayed(this, 100)
        }
    }

    private var vibrator: Vibrator? = null

    private val RECORD_AUDIO_REQUEST = 45

    /**
     * Copied from the host activity in onViewCreated. It chooses edit or add layout in
     * setButtonTransition and is passed to every add/update API call.
     */
    private var isEditable = false


    private var actionButtonsFragment: ActionButtonsFragment? = null
    /**
     * Shared with the host activity. Positions 0 to 3 line up with the names handed to the action
     * sheet and with onAction1Clicked to onAction4Clicked.
     */
    private var buttonStateList: ArrayList<ButtonState>? = null


    private var mRecorder: MediaRecorder? = null
    private var mOutputFile: File? = null

    private var ivDeleteAudio: ImageView? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is created before inflation so that setObserver, called from initUi, has
        // a non-null view model to observe.
        initViewModel()
        return inflater.inflate(R.layout.fragment_add_task_4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In edit mode the existing documents and audio are loaded into this fragment's lists and
        // panels before the employee list is fetched.
        isEditable = (lifecycleActivity as AdminAddTaskActivity).isEditable
        if (isEditable) {
            setTaskData((lifecycleActivity as AdminAddTaskActivity).taskModel)
        }
        // An empty query is passed. The resulting list fills userList, which the visible-to search
        // dialog offers.
        addTaskViewModel?.getEmpNameListApiCall("")
        // The action sheet is built with this fragment as its listener, so its buttons call back
        // into the onAction handlers below.
        actionButtonsFragment = ActionButtonsFragment(this)
        setButtonTransition()

    }

    override fun initUi(view: View?) {
        contentManager = ContentManager(view?.findViewById(R.id.root))

        fileRecyclerView = view?.findViewById(R.id.file_recycler_view)
        btnChooseFile = view?.findViewById(R.id.btn_choose_file)
        taskDocumentRecyclerView = view?.findViewById(R.id.task_document_recycler_view)
        btnAddNew = view?.findViewById(R.id.btn_add_new)
        autoCompleteTvVisibleTo = view?.findViewById(R.id.tv_auto_complete_visible_to)
        etDocumentName = view?.findViewById(R.id.et_document_name)
        btnCreateTask = view?.findViewById(R.id.btn_create_task)
        btnSaveDraft = view?.findViewById(R.id.btn_save_draft)

        llAddAudio = view?.findViewById(R.id.ll_add_audio)
        llSendAudio = view?.findViewById(R.id.ll_send_audio)
        llViewAudio = view?.findViewById(R.id.ll_view_audio)


        ivRecordAudio = view?.findViewById(R.id.iv_record_audio)
        tvRecordingTime = view?.findViewById(R.id.tv_recording_time)
        tvRecordTime = view?.findViewById(R.id.tv_record_time)
        tvRecordCancel = view?.findViewById(R.id.tv_audio_cancel)
        ivSendAudio = view?.findViewById(R.id.iv_send_audio)
        tvAudioName = view?.findViewById(R.id.tv_audio_name)
        tvAudioTime = view?.findViewById(R.id.tv_audio_time)
        ivDeleteAudio = view?.findViewById(R.id.iv_delete_audio)
        setObserver()
    }

    override fun initialiseListener(view: View?) {
        btnChooseFile?.setOnClickListener(this)
        btnAddNew?.setOnClickListener(this)
        autoCompleteTvVisibleTo?.setOnClickListener(this)
        btnCreateTask?.setOnClickListener(this)
        btnSaveDraft?.setOnClickListener(this)

        tvRecordCancel?.setOnClickListener(this)
        ivSendAudio?.setOnClickListener(this)
        ivDeleteAudio?.setOnClickListener(this)

        view?.findViewById<MaterialButton>(R.id.btn_show_actions)?.setOnClickListener(this)

        // The vibrator gives a tactile cue at the start and end of a press-and-hold recording.
        vibrator = lifecycleActivity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Press-and-hold recording: ACTION_DOWN starts and ACTION_UP stops. Returning true
        // consumes the gesture so ACTION_UP is delivered to this listener. ACTION_CANCEL stops
        // the recording the same way as ACTION_UP.
        ivRecordAudio?.setOnTouchListener { _, event ->
            when (event.action) {
                // A 200 ms pulse marks the start. Cancelling first stops any pulse still running
                // from a previous touch. Below API 26 the deprecated duration-only vibrate is used
                // instead.
                MotionEvent.ACTION_DOWN -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator?.cancel()
                        vibrator?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        @Suppress("DEPRECATION")
                        vibrator?.vibrate(200)
                    }
                    startRecording()
                }

                // A shorter 50 ms pulse marks the end, then stopRecording finalises the file and
                // moves to the send panel.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator?.cancel()
                        vibrator?.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        @Suppress("DEPRECATION")
                        vibrator?.vibrate(50)
                    }
                    stopRecording()
                }
            }
            true
        }

    }

    /**
     * Both adapters wrap the same list objects (fileList, documentList) that the click handlers
     * change, so notifyDataSetChanged is enough to refresh them.
     */
    override fun setData(view: View?) {
        setPhotoRecyclerView()
        setTaskDocumentRecyclerAdapter()
    }


    /**
     * Edit mode hides the fixed button row and shows the actions button only when the activity
     * supplied at least one state. Add mode shows only the create and draft buttons whose ids
     * appear in buttonStateList.
     */
    private fun setButtonTransition() {
        buttonStateList = (lifecycleActivity as AdminAddTaskActivity).buttonStateList

        if (isEditable) {
            // Edit Case
            view?.findViewById<LinearLayout>(R.id.ll_btn)?.visibility = View.GONE
            try {
                val statues = ArrayList<String>()
                // The names are gathered in list order so that action 1 to 4 in the sheet map to
                // indices 0 to 3 in the onAction handlers.
                buttonStateList?.forEach {
                    statues.add(it!!.buttonName)
                }
                if (statues.size > 0) {
                    view?.findViewById<LinearLayout>(R.id.cl_buttons)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<LinearLayout>(R.id.cl_buttons)?.visibility = View.GONE
                }
                actionButtonsFragment?.setActions(statues, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Add Case
            view?.findViewById<LinearLayout>(R.id.cl_buttons)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_btn)?.visibility = View.VISIBLE
            btnCreateTask?.visibility = View.GONE
            btnSaveDraft?.visibility = View.GONE


            // Example: states with ids ASSIGNED and DRAFT show both buttons. A list holding only
            // DRAFT leaves Create hidden. A null list leaves both hidden.
            buttonStateList?.size?.let { intValue ->
                for (i in 0 until intValue) {
                    if (buttonStateList?.get(i)?.buttonId == Constants.TaskState.ASSIGNED.id)
                        btnCreateTask?.visibility = View.VISIBLE
                    else if (buttonStateList?.get(i)?.buttonId == Constants.TaskState.DRAFT.id)
                        btnSaveDraft?.visibility = View.VISIBLE
                }
            }

        }


    }

    private fun setPhotoRecyclerView() {
        fileRecyclerView?.layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        // The adapter shows fileList in a horizontal strip. Tapping an entry previews its image.
        fileAdapter = FileTaskRecyclerAdapter(1,
            fileList,
            object : FileTaskRecyclerAdapter.OnFileClickListener {
                override fun onFileClick(fileModel: FileModel?) {
                    if (fileModel != null) {
                        showImageInFragment(fileModel)
                    }
                }

            })
        fileRecyclerView?.adapter = fileAdapter
    }

    private fun showImageInFragment(fileModel: FileModel) {
        val fragment: ImageDialogFragment
        // The first argument to ImageDialogFragment is "1" when the path contains "http" and "2"
        // otherwise, so local compressed files and remote URLs are told apart by this substring.
        if (StringUtils.checkEmptyOrNull(fileModel.filePath)!!.contains("http")) {
            fragment = ImageDialogFragment.getInstance("1", fileModel.filePath)
        } else {
            fragment = ImageDialogFragment.getInstance("2", fileModel.filePath)
        }
        fragment.show(requireActivity().supportFragmentManager, "ImagePreview")
    }

    private fun setTaskDocumentRecyclerAdapter() {
        taskDocumentRecyclerView?.layoutManager = LinearLayoutManager(lifecycleActivity)
        taskDocumentRecyclerAdapter =
            TaskDocumentRecyclerAdapter(documentList, object : TaskDocumentRecyclerAdapter.OnDocumentClick {
                override fun onDocClick(documentModel: DocumentModel) {
                    showDocumentInFragment(documentModel)
                }
            })
        taskDocumentRecyclerView?.adapter = taskDocumentRecyclerAdapter
    }

    private fun showDocumentInFragment(documentModel: DocumentModel) {
        val fragment: ImageDialogFragment
        // Same choice as for the file preview, based on the document's url.
        if (documentModel.url!!.contains("http")) {
            fragment = ImageDialogFragment.getInstance("1", documentModel.url)
        } else {
            fragment = ImageDialogFragment.getInstance("2", documentModel.url)
        }
        fragment.show(requireActivity().supportFragmentManager, "ImagePreview")
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_choose_file -> {
                // If any of the three permissions is missing, the permissions are requested and
                // nothing opens. The picker appears on a later tap once they are granted.
                if (checkCameraStoragePermission(requireActivity())) {
                    selectImageFromCameraOrGallery()
                }
            }

            R.id.tv_auto_complete_visible_to -> {
                // The current selection is passed in so the search dialog can start from it. This
                // fragment is set as the target, and it implements the searchEvent callbacks that
                // change selectedEmployeeList.
                val searchNameFragment =
                    EmployeeListSearchFragment.getInstance(userList, selectedEmployeeList, 1)
                searchNameFragment.setTargetFragment(this, 1)
                searchNameFragment.show(requireActivity().supportFragmentManager, "Search Name")
            }

            R.id.btn_add_new -> {
                if (isValid()) {
                    val documentName = etDocumentName?.text.toString().trim()
                    // Copies are taken because selectedEmployeeList and fileList are cleared a few
                    // lines below. Without the copies, the stored document would lose its
                    // visible-to list.
                    val visibleToList = ArrayList<InterviewerModel>(selectedEmployeeList)
                    val copyFileList = ArrayList<FileModel>(fileList)
                    val documentModel = DocumentModel().apply {
                        name = documentName
                        this.visibleToList = visibleToList
                        // Only the first file's path becomes the document url. fileList holds at
                        // most one entry, because each image result clears it before adding.
                        url = copyFileList[0].filePath
                    }
                    documentList.add(documentModel)
                    taskDocumentRecyclerAdapter?.notifyDataSetChanged()

                    etDocumentName?.setText("")
                    // Resets the form for the next document: name, selection and file are cleared,
                    // and both the text field and the file strip are refreshed.
                    selectedEmployeeList.clear()
                    fileList.clear()
                    setEmpName()
                    fileAdapter?.notifyDataSetChanged()

                }
            }

            R.id.btn_create_task -> {
                // Add Task
                contentManager?.showLoader()
                // The shared model goes to the view model with the ASSIGNED state. The outcome
                // arrives in the addTaskStatusMutable observer, which hides the loader and shows a
                // result dialog.
                val createTaskModel = (lifecycleActivity as AdminAddTaskActivity).createTaskModel
                // documentList is assigned by reference, so the model sees the same list this
                // fragment keeps editing.
                createTaskModel.documentList = documentList
                createTaskModel.buttonStateId = Constants.TaskState.ASSIGNED.id
                createTaskModel.audioFileId = audioFileServerId
                createTaskModel.audioFileName = musicFileName
                addTaskViewModel?.addUpdateTaskByAdminApiCall(
                    createTaskModel,
                    isEditable
                )
            }

            R.id.btn_save_draft -> {
                // Add Task
                contentManager?.showLoader()
                val createTaskModel = (lifecycleActivity as AdminAddTaskActivity).createTaskModel
                createTaskModel.documentList = documentList
                createTaskModel.buttonStateId = Constants.TaskState.DRAFT.id
                createTaskModel.audioFileId = audioFileServerId
                createTaskModel.audioFileName = musicFileName
                addTaskViewModel?.addUpdateTaskByAdminApiCall(
                    createTaskModel,
                    isEditable
                )
            }

            R.id.btn_show_actions -> {
                // The sheet is shown only when a fragment manager is available, meaning the
                // fragment is attached.
                fragmentManager?.let {
                    actionButtonsFragment?.show(
                        it,
                        BaseActivity.TAG
                    )
                }
            }

            R.id.tv_audio_cancel -> {
                // Discards the local recording before upload and returns to the record panel. The
                // server id is left as it was.
                musicFilePath = ""
                musicFileName = ""
                llAddAudio?.visibility = View.VISIBLE
                llSendAudio?.visibility = View.GONE
            }

            R.id.iv_send_audio -> {
                // The upload starts only after a recording has set musicFilePath. The server id
                // comes back through fileUploadServerIdMutable.
                if (musicFilePath.isNotEmpty()) {
                    contentManager?.showLoader()
                    addTaskViewModel?.uploadFileToServer(musicFileName, musicFilePath)
                }
            }

            R.id.iv_delete_audio -> {

                musicFilePath = ""
                musicFileName = ""
                // Clears the voice note locally, so the next submit sends an empty audio id and
                // name. No server call is made here.
                audioFileServerId = ""
                llAddAudio?.visibility = View.VISIBLE
                llSendAudio?.visibility = View.GONE
                llViewAudio?.visibility = View.GONE
            }
        }
    }

    /**
     * The checks run in order (document name, then at least one visible-to employee, then a file).
     * Only the first failing check shows its toast and returns false.
     */
    fun isValid(): Boolean {
        val documentName = etDocumentName?.text.toString().trim()
        if (documentName.isEmpty()) {
            Toast.makeText(lifecycleActivity, "Please enter document name!", Toast.LENGTH_SHORT)
                .show()
            return false
        } else {
            if (selectedEmployeeList.size <= 0) {
                Toast.makeText(
                    lifecycleActivity,
                    "Please select employee to visible!",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return false
            } else {
                if (fileList.size <= 0) {
                    Toast.makeText(lifecycleActivity, "Please add file!", Toast.LENGTH_SHORT)
                        .show()
                    return false
                }
            }
        }
        return true
    }


    private fun initViewModel() {
        // The factory injects an AddTaskRepo built on the host activity. The view model is scoped
        // to this fragment.
        addTaskViewModel = ViewModelProviders.of(
            this, AddTaskViewModel.Factory(
                AddTaskRepo(
                    requireActivity()
                )
            )
        ).get(AddTaskViewModel::class.java)
    }

    fun setObserver() {
        // Replaces userList with each new employee list, so the search dialog always gets the
        // latest fetch.
        addTaskViewModel?.empListMutable?.observe(this) {
            contentManager?.hideLoader()
            userList.clear()
            userList.addAll(it)
        }
        // On success the global task-updated flag is set, and closing the success dialog finishes
        // the host activity. On failure the screen stays, with the server message shown.
        addTaskViewModel?.addTaskStatusMutable?.observe(this) { status ->
            ViewUtils.enableViews()
            if (status.statusCode == Status.Response.SUCCESS) {
                // Success Case
                Constants.isTaskUpdated = true
                contentManager?.onLoadingSuccess()
                DialogUtils.showSuccessDialog(
                    lifecycleActivity,
                    false,
                    status.statusMessage
                ) {
                    lifecycleActivity?.finish()
                }
            } else {
                // Failure
                contentManager?.onLoadingFailed()
                DialogUtils.showFailureDialog(
                    lifecycleActivity,
                    status.statusMessage
                )
            }
        }

        addTaskViewModel?.fileUploadServerIdMutable?.observe(this) {
            contentManager?.hideLoader()
            // The upload result is a string. "Failed", the literal "null", an empty value and a
            // null value all count as failure and clear the id. Any other text is taken as the
            // server id.
            if (it != null && it.isNotEmpty() && it == "Failed") {
                audioFileServerId = ""
                Toast.makeText(
                    lifecycleActivity, "File upload failed",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (it != null && it.isNotEmpty() && it == "null") {
                audioFileServerId = ""
                Toast.makeText(
                    lifecycleActivity, "File upload failed",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (it != null && it.isNotEmpty()) {
                // On success the view panel shows the recorded file name and the last duration
                // that tick wrote into tvRecordingTime.
                audioFileServerId = it
                llSendAudio?.visibility = View.GONE
                llViewAudio?.visibility = View.VISIBLE
                tvAudioName?.text = musicFileName
                tvAudioTime?.text = tvRecordingTime?.text.toString().trim()
            } else {
                audioFileServerId = ""
                Toast.makeText(
                    lifecycleActivity, "File upload failed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        addTaskViewModel?.deleteFileFromServerMutable?.observe(this@AddTaskFragment4) { it ->
            contentManager?.hideLoader()
            // On a successful server delete, the local audio state and panels are reset the same
            // way as the local delete button does.
            if (it.statusCode == Status.Response.SUCCESS) {
                musicFilePath = ""
                musicFileName = ""
                audioFileServerId = ""
                llAddAudio?.visibility = View.VISIBLE
                llSendAudio?.visibility = View.GONE
                llViewAudio?.visibility = View.GONE
            } else {
                Toast.makeText(
                    lifecycleActivity, "File not deleted due to server error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    private fun selectImageFromCameraOrGallery() {
        val selectImageOptions =
            arrayOf<CharSequence>(
                getString(R.string.takePhoto),
                getString(R.string.chooseFromGalary),
                getString(R.string.cancelOnSelectingImage)
            )
        selectImageOptionsWithoutRemoveOption = selectImageOptions
        selectImage(selectImageOptions)
    }

    /**
     * Items are matched by comparing the label with the string resources, so the camera, gallery
     * and cancel labels must stay distinct.
     */
    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = AlertDialog.Builder(lifecycleActivity)
        builder.setTitle("Add photo")
        builder.setItems(selectImageOptions) { dialog: DialogInterface, item: Int ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {

                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File?
                try {
                    // If the temp file cannot be created, the camera is not launched and the
                    // dialog simply closes.
                    photoFile = createCapturedPhoto()
                } catch (e: IOException) {
                    photoFile = null
                }

                if (photoFile != null) {

                    // The FileProvider content URI lets the camera app write into this app's
                    // private pictures directory. The authority string must match the provider
                    // declared for the app.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        requireActivity(),
                        "com.watsooerp.provider",
                        photoFile
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(takePictureIntent, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                intent.type = "image/*"
                startActivityForResult(intent, GALLERY_REQ)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        // createTempFile adds random digits between prefix and suffix. Example: a name like
        // PHOTO_<millis>_ta12345.jpg. If getExternalFilesDir returns null, the file goes to the
        // default temp directory.
        val timeStamp = "${System.currentTimeMillis()}_ta"
        val storageDir =
            lifecycleActivity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image: File = File.createTempFile(
            "PHOTO_" + timeStamp,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        /**
         * create a file to our directory and return it
         */
        mImagePath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        /* gallery result */if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {

            // The picked content URI is resolved to a file path. Characters at or below a space
            // are trimmed from both ends before compression.
            mImageCaptureUri = data.data
            mImagePath = Utils.getImagePath(mImageCaptureUri, requireActivity())?.trim { it <= ' ' }

            // Compressing for image
            val compressedFile = FileUtils.compressFile(lifecycleActivity, mImagePath)
            // A new image replaces any earlier one, so fileList holds a single file. The document
            // name field is prefilled with the compressed file's name, and the user can edit it.
            fileList.clear()
            fileList.add(FileModel(compressedFile.name, compressedFile.absolutePath, "1"))


            etDocumentName?.setText(compressedFile.name)
            fileAdapter?.notifyDataSetChanged()

            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {

            println("Alex Camera Image Path : $mImagePath")

            // Compressing for image
            val compressedFile = FileUtils.compressFile(lifecycleActivity, mImagePath)
            fileList.clear()
            fileList.add(FileModel(compressedFile.name, compressedFile.absolutePath, "1"))


            etDocumentName?.setText(compressedFile.name)
            fileAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * All three permissions must be granted to return true. Otherwise they are requested together,
     * and false is returned even if the user grants them right away.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Have permission, do the thing!
            return true
        } else {
            val permissionRequestCode =
                232
            // Below API 23 permissions are granted at install time, so no runtime request is made
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), permissionRequestCode
                )
            }
            return false
        }
    }


    override fun searchEvent(callerType: Int, id: String?, name: String?) {
        Log.d("SearchFragment", "${name} ${id}")
        // Duplicates are skipped by id, so choosing the same employee twice keeps one entry. The
        // field text is refreshed either way.
        val isExisted = selectedEmployeeList.any { it.id == id }
        if (!isExisted) {

            val employeeModel = InterviewerModel()
            employeeModel.id = id
            employeeModel.name = name
            selectedEmployeeList.add(employeeModel)
        }
        setEmpName()
    }

    private fun setEmpName() {
        // Example: three selected as A, B, C. The field shows "A" followed by coloured " +2 more".
        // One selection shows just the name, and none clears the field.
        if (selectedEmployeeList.size > 0) {
            if (selectedEmployeeList.size == 1) {
                autoCompleteTvVisibleTo?.setText(selectedEmployeeList[0].name)
            } else {
                val htmlText =
                    "${selectedEmployeeList[0].name}<font color='#0A8BFA'> +${selectedEmployeeList.size - 1} more</font>"
                autoCompleteTvVisibleTo?.setText(
                    HtmlCompat.fromHtml(
                        htmlText,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                )
            }
        } else {
            autoCompleteTvVisibleTo?.setText("")
        }
    }

    /**
     * documentList is refilled in place, so an adapter built over it later still shows the loaded
     * documents. The notify call only matters if the adapter already exists.
     */
    private fun setTaskData(taskModel: TaskModel?) {
        if (taskModel != null) {
            documentList.clear()
            if (taskModel.getDocumentListForEdit() != null) {
                documentList.addAll(taskModel.getDocumentListForEdit())
            }
            taskDocumentRecyclerAdapter?.notifyDataSetChanged()
        }

        // toString on a null audioId gives the text "null". That case is treated as no audio, so
        // the record panel stays as laid out.
        audioFileServerId = taskModel?.audioId.toString()
        if (audioFileServerId.isNotEmpty() && !audioFileServerId.equals("null", true)) {
            // The file name is the text after the last slash of audioUrl. Example:
            // ".../audio/note.m4a" gives "note.m4a". A url with no slash gives the whole string,
            // since -1 + 1 is 0.
            musicFileName =
                taskModel?.audioUrl?.substring(taskModel.audioUrl!!.lastIndexOf("/") + 1).toString()
            llAddAudio?.visibility = View.GONE
            llSendAudio?.visibility = View.GONE
            llViewAudio?.visibility = View.VISIBLE
            tvAudioName?.text = musicFileName
            tvAudioTime?.text = ""
        }
    }

    override fun onAction1Clicked(action: String?) {
        // Each action index reads the same position in buttonStateList that setButtonTransition
        // used to build the sheet labels.
        buttonStateList?.get(0)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onAction2Clicked(action: String?) {
        buttonStateList?.get(1)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onAction3Clicked(action: String?) {
        buttonStateList?.get(2)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onAction4Clicked(action: String?) {
        buttonStateList?.get(3)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onActionNegativeClicked() {

    }

    /**
     * ASSIGNED, Updated and DRAFT submit the full model with that state id. CLOSED asks for
     * confirmation and then sends only id, name, state, priority and project through
     * updateTaskByAdmin. Other ids do nothing.
     */
    private fun onActionButtonClicked(buttonId: Int) {
        val createTaskModel = (lifecycleActivity as AdminAddTaskActivity).createTaskModel

        if (buttonId == Constants.TaskState.ASSIGNED.id) {
            // Assigned
            // Add Task
            contentManager?.showLoader()
            createTaskModel.documentList = documentList
            createTaskModel.buttonStateId = Constants.TaskState.ASSIGNED.id
            createTaskModel.audioFileId = audioFileServerId
            createTaskModel.audioFileName = musicFileName
            addTaskViewModel?.addUpdateTaskByAdminApiCall(
                createTaskModel,
                isEditable
            )
        } else if (buttonId == Constants.TaskState.Updated.id) {
            // Updated
            contentManager?.showLoader()
            createTaskModel.documentList = documentList
            createTaskModel.buttonStateId = Constants.TaskState.Updated.id
            createTaskModel.audioFileId = audioFileServerId
            createTaskModel.audioFileName = musicFileName
            addTaskViewModel?.addUpdateTaskByAdminApiCall(
                createTaskModel,
                isEditable
            )
        } else if (buttonId == Constants.TaskState.CLOSED.id) {
            // Closed
            DialogUtils.showHrmConfirmationDialog(
                lifecycleActivity, "Confirmation",
                "Do you want to close task?", "Yes",
                {
                    // Documents and audio are not included in this call. Closing changes only the
                    // task's state fields.
                    contentManager?.showLoader()
                    addTaskViewModel?.updateTaskByAdmin(
                        createTaskModel.taskId!!,
                        createTaskModel.taskName,
                        buttonId.toString(),
                        createTaskModel.priorityId,
                        createTaskModel.projectId.toString()
                    )
                }, "No",
                null, false
            )
        } else if (buttonId == Constants.TaskState.DRAFT.id) {
            // Add Task
            contentManager?.showLoader()
            createTaskModel.documentList = documentList
            createTaskModel.buttonStateId = Constants.TaskState.DRAFT.id
            createTaskModel.audioFileId = audioFileServerId
            createTaskModel.audioFileName = musicFileName
            addTaskViewModel?.addUpdateTaskByAdminApiCall(
                createTaskModel,
                isEditable
            )
        }
    }

    /**
     * Unlike the single-item overload, this one replaces the whole selection with the returned
     * list. A null list leaves the selection empty.
     */
    override fun searchEvent(callerType: Int, empList: ArrayList<InterviewerModel>?) {
        selectedEmployeeList.clear()
        empList?.let {
            selectedEmployeeList.addAll(empList)
        }

        setEmpName()
    }


    /**
     * Recording needs microphone and storage permission. Without them a request is made and
     * mRecorder stays null, so the matching release does nothing.
     */
    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The setup order follows MediaRecorder's state machine: source, then format, then
            // encoder settings, then output file, then prepare and start. Calling these out of
            // order throws.
            mRecorder = MediaRecorder()
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // AAC at 48 kbps is used from API 16 on. Older devices fall back to AMR-NB. Both
                // sample at 16 kHz.
                mRecorder!!.setAudioEncodingBitRate(48000)
            } else {
                mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                mRecorder!!.setAudioEncodingBitRate(64000)
            }
            mRecorder!!.setAudioSamplingRate(16000)
            mOutputFile = getOutputFile()
            // The cache directory should already exist, and mkdirs does nothing when it does.
            mOutputFile?.parentFile?.mkdirs()
            mRecorder!!.setOutputFile(mOutputFile!!.absolutePath)
            try {
                mRecorder!!.prepare()
                mRecorder!!.start()
                mStartTime = SystemClock.elapsedRealtime()
                // The timer starts only after start succeeds, so the time shown counts from the
                // real start of capture.
                mHandler.postDelayed(mTickExecutor, 100)
                Log.d("Voice Recorder", "started recording to " + mOutputFile!!.absolutePath)
                tvRecordingTime?.visibility = View.VISIBLE
            } catch (e: IOException) {
                Log.e("Voice Recorder", "prepare() failed " + e.message)
            }
        } else {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                RECORD_AUDIO_REQUEST
            )
        }
    }


    /**
     * Stopping before the recorder is set up (permission denied or prepare failed) is a no-op
     * because mRecorder is null. Exceptions from stop(), such as when the press was too short to
     * capture data, are caught and printed after mRecorder is released.
     */
    private fun stopRecording() {
        try {
            if (mRecorder != null) {
                tvRecordingTime?.visibility = View.GONE
                // The timer is stopped before the recorder is released. This way tick will not
                // read maxAmplitude from a released recorder.
                mHandler.removeCallbacks(mTickExecutor)
                try {
                    mRecorder!!.stop()
                } finally {
                    // Release runs even when stop throws, so the microphone is freed. mRecorder is
                    // nulled so that a repeated stop does nothing.
                    mRecorder!!.release()
                    mRecorder = null
                }
                mStartTime = 0
                // The send panel is shown only if an output file exists. The displayed duration is
                // copied from the live timer text into the send panel.
                if (mOutputFile != null && mOutputFile!!.exists()) {

                    musicFilePath = mOutputFile!!.absolutePath
                    musicFileName = mOutputFile!!.name
                    llSendAudio?.visibility = View.VISIBLE
                    llAddAudio?.visibility = View.GONE
                    tvRecordTime?.text = tvRecordingTime?.text.toString().trim()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Names the file by local time of day. Example: 14:03:07 gives Recording140307.m4a in the app
     * cache directory.
     */
    private fun getOutputFile(): File {
        val dateFormat: DateFormat = SimpleDateFormat("HHmmss", Locale.US)
        return File(
            lifecycleActivity?.cacheDir,
            "Recording" + dateFormat.format(Date()) + ".m4a"
        )
    }

    /**
     * Example: 125,300 ms elapsed gives minutes 2, seconds 125 % 60 = 5, and the text "02:05".
     * Minutes above 99 are shown in full with no padding.
     */
    private fun tick() {
        val time = if (mStartTime < 0) 0L else SystemClock.elapsedRealtime() - mStartTime
        val minutes = (time / 60000).toInt()
        val seconds = (time / 1000).toInt() % 60
        val tenths = (time / 100).toInt() % 10
        tvRecordingTime?.text =
            (if (minutes < 10) "0$minutes" else minutes.toString()) + ":" + (if (seconds < 10) "0$seconds" else seconds.toString())
        if (mRecorder != null) {
            // One amplitude sample is stored each tick while a recorder exists. When index 99 is
            // written, the next write goes to slot 0.
            amplitudes[amplitudeIndex] = mRecorder!!.maxAmplitude
            if (amplitudeIndex >= amplitudes.size - 1) {
                amplitudeIndex = 0
            } else {
                amplitudeIndex++
            }
        }
    }

}
