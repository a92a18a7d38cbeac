/*
 * Builds, shows and submits the list of expense bills for one OD. onCreate sets up the view model,
 * reads the intent extras and asks for the bill type list. The BaseActivity hooks bind views and
 * listeners and observe the view model's results. totalBillList is the one list shared by the
 * adapter, the totals, the add and edit dialogs and the submit call. selectedPosition tells
 * addExpense whether a returned bill is appended or replaces a row. The file dialog shows image
 * attachments in ImageDialogFragment and downloads other files into Documents/Expense with an
 * AsyncTask.
 */
package com.gardavik.activities.odexpense

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.odexpense.ODExpenseRecyclerAdapter
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.fragments.odexpense.AddODExpenseDialog
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.repos.reimbursement.AddReimbursementRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.reimbursement.AddReimbursementViewModel

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddODExpenseActivity : BaseActivity() {
    private var contentManager: ContentManager? = null
    /**
     * Holds the file list AlertDialog built by showFileListDialog, replaced each time that dialog
     * opens.
     */
    var dialog: Dialog? = null

    private var ivAddNewExpense: ImageView? = null
    private var tvFromDate: TextView? = null
    private var tvToDate: TextView? = null
    private var tvTotalAmount: TextView? = null
    private var tvApprovedAmount: TextView? = null
    private var btnSubmitDetails: MaterialButton? = null

    private var expenseRecyclerView: RecyclerView? = null

    private var odExpenseAdapter: ODExpenseRecyclerAdapter? = null

    private var expenseModel: ReimbursementModel? = null

    /**
     * The full bill type list from the view model, replaced on each emission. The edit dialog gets
     * it whole, while the add dialog gets a filtered copy.
     */
    private val expenseTypeList = arrayListOf<BillTypeModel>()
    /**
     * The same instance is handed to ODExpenseRecyclerAdapter, so changing it in place and calling
     * notifyDataSetChanged updates the rows. It is also the source for the total and for the
     * submit call.
     */
    private val totalBillList = arrayListOf<BillModel>()

    private var odId = ""
    /**
     * Stays empty for a new expense and takes the model's id when an existing expense is opened.
     */
    private var expenseId = ""
    /**
     * True when an existing expense was passed in. It is forwarded to uploadBillApiCallV2 with
     * expenseId.
     */
    private var isDataAvailable = false
    /**
     * -1 means the next bill from the dialog is appended. Any other value is the row index that
     * addExpense overwrites.
     */
    private var selectedPosition = -1
    /**
     * Set to true by markIsLinkedWithOdAdded once any bill is linked with the OD. The add dialog
     * then offers no more bill types with isLinkedWithOd true.
     */
    private var isLinkedWithOdAdded = false
    private var odStatus = ""


    private var addReimbursementViewModel: AddReimbursementViewModel? = null
    /**
     * Request code passed to requestPermissions when the storage permission is missing.
     */
    private val WRITE_EXTERNAL_PERMISSION = 1

    /**
     * Read by index 0 to 3 in showFileListDialog and matched as case-sensitive substrings of the
     * file path.
     */
    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory wraps a new AddReimbursementRepo bound to this activity, so the view model
        // gets its repo without a no-argument constructor.
        addReimbursementViewModel = ViewModelProviders.of(
            this,
            AddReimbursementViewModel.Factory(AddReimbursementRepo(this))
        )[AddReimbursementViewModel::class.java]
        setContentView(R.layout.activity_add_od_expense)
        // Must run after setContentView, because it looks up views with findViewById.
        getDataFromBundle()
        Log.d("activity created is ", "AddODExpenseActivity")
        // The result arrives through billTypeListMutable, which setData observes.
        addReimbursementViewModel?.getBillTypeListApiCall(odId, 1)
    }

    private fun getDataFromBundle() {
        // A missing extra comes back as Kotlin null, and toString turns it into the text "null".
        odId = intent.getStringExtra("OD_ID").toString()
        isDataAvailable = intent.getBooleanExtra("IS_DATA_AVAILABLE", false)
        // The !! throws when OD_STATUS is absent. getInstance always puts it.
        odStatus = intent.getStringExtra("OD_STATUS")!!
        if (isDataAvailable) {
            expenseModel = intent.getParcelableExtra("EXPENSE_MODEL")
            // If the model is null, the id becomes the text "null".
            expenseId = expenseModel?.id.toString()
            setExpenseData()
        } else {
            // A new expense has no status or approved amount yet, so both views are removed from
            // the layout.
            findViewById<TextView>(R.id.tv_status).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.GONE
        }
        Log.d("AddExpenseActivity", "OD Id $odId")
    }

    private fun setExpenseData() {
        expenseModel?.let { model ->
            findViewById<TextView>(R.id.tv_status).also {
                it.text = model.status
                // mutate gives this view its own drawable state, so the color filter does not tint
                // other users of bg_round_curve.
                val background = resources.getDrawable(R.drawable.bg_round_curve).mutate()
                // Codes are accepted with or without a leading '#': "FF9800" is parsed as
                // "#FF9800". A null statusColorCode throws on the !!.
                background.setColorFilter(
                    if (model.statusColorCode!!.trim()
                            .contains("#")
                    ) Color.parseColor(model.statusColorCode!!.trim())
                    else Color.parseColor("#" + model.statusColorCode!!.trim()),
                    PorterDuff.Mode.SRC_ATOP
                )
                it.background = background
            }
            // Compares the printed form of the amount, so a NaN amount is shown as "Rs. 0.0"
            // instead of "Rs. NaN".
            if (model.approvedAmount.toString().equals("NaN", true))
                tvApprovedAmount?.text = "Rs. 0.0"
            else
            tvApprovedAmount?.text = "Rs. ${model.approvedAmount}"

            // Statuses are compared ignoring case. Pending or CREATED can be edited only while
            // online. Approved and Rejected show the approved amount. INVISIBLE hides the actions
            // but keeps their layout space.
            when {
                model.status.equals("Pending", true) || model.status.equals("CREATED", true) -> {
                    if (NetworkUtils.isConnected(this)) {
                        findViewById<LinearLayout>(R.id.llApprovedAmount).visibility =
                            View.GONE
                        btnSubmitDetails?.visibility = View.VISIBLE
                        ivAddNewExpense?.visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.llApprovedAmount).visibility =
                            View.GONE
                        btnSubmitDetails?.visibility = View.GONE
                        ivAddNewExpense?.visibility = View.GONE
                    }

                }
                model.status.equals("Approved", true) -> {
                    findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.VISIBLE
                    btnSubmitDetails?.visibility = View.INVISIBLE
                    ivAddNewExpense?.visibility = View.INVISIBLE
                }
                model.status.equals("Rejected", true) -> {
                    findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.VISIBLE
                    btnSubmitDetails?.visibility = View.INVISIBLE
                    ivAddNewExpense?.visibility = View.INVISIBLE
                }
                else -> {
                    btnSubmitDetails?.visibility = View.INVISIBLE
                    ivAddNewExpense?.visibility = View.INVISIBLE
                }
            }
            // The total label is not set here. It is computed when the bill type list arrives in
            // setData.
            model.billList?.let { list ->
                totalBillList.addAll(list)
                odExpenseAdapter?.notifyDataSetChanged()
                markIsLinkedWithOdAdded()
            }
        }
    }

    //Marks whether a bill linked with the OD is already in the bill list
    private fun markIsLinkedWithOdAdded() {
        // A null isLinkedWithOd on any bill throws at the !!. The return inside the inline forEach
        // leaves the whole function at the first linked bill.
        if (totalBillList.size > 0) {
            totalBillList.forEach {
                if (StringUtils.checkEmptyOrNull(it.isLinkedWithOd!!.toString()) != "") {
                    if (it.isLinkedWithOd!!) {
                        isLinkedWithOdAdded = true
                        return
                    }
                }
            }
        }
    }

    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolbar)
        // The toolbar's navigation icon acts like the back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        // ContentManager wraps the root view and shows the loader during submit. The loader starts
        // hidden.
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager?.hideLoader()
        tvFromDate = findViewById(R.id.tv_from_date)
        tvToDate = findViewById(R.id.tv_to_date)
        ivAddNewExpense = findViewById(R.id.iv_add_new_expense)
        expenseRecyclerView = findViewById(R.id.rv_expense)
        btnSubmitDetails = findViewById(R.id.btn_add_details)
        tvTotalAmount = findViewById(R.id.tv_total_amount)
        tvApprovedAmount = findViewById(R.id.tv_approved_amount)
    }

    override fun initialiseListener() {
        // The activity is the listener for all four views, and onClick tells them apart by id.
        ivAddNewExpense?.setOnClickListener(this)
        btnSubmitDetails?.setOnClickListener(this)
        tvFromDate?.setOnClickListener(this)
        tvToDate?.setOnClickListener(this)
    }

    override fun setUpRecycler() {
        odExpenseAdapter =
            ODExpenseRecyclerAdapter(totalBillList, object : ODExpenseRecyclerAdapter.OnItemClickListener {
                // Passes the adapter's type and path straight through as the ImageDialogFragment
                // arguments.
                override fun onImagePreviewClick(type: String, mImagePath: String) {
                    val imageDialogFragment = ImageDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("PATH", mImagePath)
                    bundle.putString("TYPE", type)
                    imageDialogFragment.arguments = bundle
                    imageDialogFragment.show(
                        supportFragmentManager, "ImagePewview"
                    )
                }

            override fun onFileClick(fileList: ArrayList<FileModel>) {
                showFileListDialog(fileList)
            }

                override fun onItemClickListener(position: Int, billModel: BillModel) {
                    val addODExpenseDialog = AddODExpenseDialog()
                    val bundle = Bundle()
                    // Saving the position before the dialog opens lets addExpense replace this row
                    // when the edited bill comes back.
                    selectedPosition = position
                    // Editing gets the unfiltered type list so the bill's own type is still
                    // offered. CALLER 2 marks the edit path, and CALLER 1 the add path.
                    bundle.putParcelableArrayList("EXPENSE_TYPE_LIST", expenseTypeList)
                    bundle.putInt("CALLER", 2)
                    bundle.putBoolean("IS_DATA_AVAILABLE", true)
                    bundle.putParcelable("DATA", billModel)
                    // APPROVED and PARTIALLY APPROVED bills open read-only. A null model status
                    // matches neither, so the bill stays editable.
                    if (expenseModel?.status.equals("APPROVED", true) || expenseModel?.status.equals("PARTIALLY APPROVED", true)) {
                        bundle.putBoolean("IS_EDITABLE", false)
                    } else {
                        bundle.putBoolean("IS_EDITABLE", true)
                    }
                    addODExpenseDialog.arguments = bundle
                    addODExpenseDialog.show(supportFragmentManager, "Add Expense")
                }
            })
        expenseRecyclerView?.layoutManager = LinearLayoutManager(this)
        expenseRecyclerView?.adapter = odExpenseAdapter
    }

    override fun setData() {
        // Each emission replaces the types and recomputes the total from the bills already loaded.
        // For example, bills of 120.5 and 79.5 show "Rs. 200.0". A null billAmount throws at the
        // !!.
        addReimbursementViewModel?.billTypeListMutable?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                expenseTypeList.clear()
                expenseTypeList.addAll(it)
                var totalAmount = 0.0
                totalBillList.forEach { bill ->
                    totalAmount += bill.billAmount!!
                }
                tvTotalAmount?.text = "Rs. $totalAmount"
            }
        })
        // Every result first re-enables the submit button and hides the loader. Only the exact
        // text "Success" closes the activity. Any other message also shows a "Failed!" alert.
        addReimbursementViewModel?.addSuccessMessageMutable?.observe(this, androidx.lifecycle.Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            contentManager?.hideLoader()
            btnSubmitDetails?.isEnabled = true
            if (it == "Success") {
                Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                DialogUtils.showAlert(this, "Failed!")
            }
        })
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_add_new_expense) {
            if (NetworkUtils.isConnected(this)) {
                // Resetting to -1 makes addExpense append the new bill even after an earlier edit.
                selectedPosition = -1
                val addODExpenseDialog = AddODExpenseDialog()
                val bundle = Bundle()
                bundle.putBoolean("IS_EDITABLE", true)
                val billTypeModelArrayList = ArrayList<BillTypeModel>()
                // Works on a copy, so the filtering below leaves expenseTypeList intact for the
                // edit dialog.
                billTypeModelArrayList.addAll(expenseTypeList)
                // Once a linked bill exists, only types whose isLinkedWithOd is null or false stay
                // available.
                if (isLinkedWithOdAdded) {
                    val tempExpenseTypeList = ArrayList<BillTypeModel>()
                    billTypeModelArrayList.forEach {
                        if (it.isLinkedWithOd != null) {
                            if (StringUtils.checkEmptyOrNull(it.isLinkedWithOd.toString()) != "") {
                                if (it.isLinkedWithOd == false) {
                                    tempExpenseTypeList.add(it)
                                }
                            }
                        } else {
                            tempExpenseTypeList.add(it)
                        }
                    }
                    billTypeModelArrayList.clear()
                    billTypeModelArrayList.addAll(tempExpenseTypeList)
                }
                // Each existing bill removes the first type with the same name, ignoring case. For
                // example, types [Food, Travel, Hotel] with a Travel bill leave [Food, Hotel].
                totalBillList.forEach {
                    val billTypeName = it.billTypeName
                    for (i in 0 until billTypeModelArrayList.size) {
                        if (billTypeModelArrayList[i].name?.equals(billTypeName, true)!!) {
                            billTypeModelArrayList.removeAt(i)
                            break
                        }
                    }
                }
                bundle.putParcelableArrayList("EXPENSE_TYPE_LIST", billTypeModelArrayList)
                bundle.putInt("CALLER", 1)
                addODExpenseDialog.arguments = bundle
                addODExpenseDialog.show(supportFragmentManager, "Add Expense")
            } else {
                DialogUtils.showAlert(this, "No Internet Connection")
            }
        } else if (v?.id == R.id.btn_add_details) {
            if (NetworkUtils.isConnected(this)) {
                // Submitting needs a connection and at least one bill. The button stays disabled
                // and the loader stays up until addSuccessMessageMutable emits.
                if (totalBillList.size > 0) {
                    val c = Calendar.getInstance()
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                    // The submit call sends today's date as the bill date. The from and to dates
                    // come from tvFromDate and tvToDate, or today's date when none was picked.
                    val todayDate = simpleDateFormat.format(Date())
                    // Converts a picked "dd/MM/yyyy" label into the "yyyy-MM-dd" form sent to the
                    // API. A label that does not parse falls back to today.
                    val fromDate = pickedDate(tvFromDate, simpleDateFormat) ?: todayDate
                    val toDate = pickedDate(tvToDate, simpleDateFormat) ?: todayDate
                    btnSubmitDetails?.isEnabled = false
                    contentManager?.showLoader()
                    addReimbursementViewModel?.uploadBillApiCallV2(
                        isDataAvailable, totalBillList, todayDate, fromDate, toDate, odId, expenseId
                    )
                } else {
                    Toast.makeText(this, "Please add Expense", Toast.LENGTH_SHORT).show()
                }
            } else {
                DialogUtils.showAlert(this, "No Internet Connection")
            }
        } else if (v?.id == R.id.tv_from_date) {
            // Caller 1 writes the picked date into the from label, and any other caller writes it
            // into the to label.
            showDatePicker(1)
        } else if (v?.id == R.id.tv_to_date) {
            showDatePicker(2)
        }
    }

    companion object {
        /**
         * Puts the extras under the keys that getDataFromBundle reads back, so the two must change
         * together.
         */
        fun getInstance(
            context: Context,
            odId: String?,
            expenseModel: ReimbursementModel?,
            isDataAvailable: Boolean,
            odStatus: String
        ): Intent {
            val intent = Intent(context, AddODExpenseActivity::class.java)
            intent.putExtra("OD_ID", odId)
            intent.putExtra("EXPENSE_MODEL", expenseModel)
            intent.putExtra("IS_DATA_AVAILABLE", isDataAvailable)
            intent.putExtra("OD_STATUS", odStatus)
            return intent
        }
    }

    /**
     * Appends when selectedPosition is -1 and otherwise overwrites that index. It then refreshes
     * the rows, the total and the linked flag. The position is not cleared after a replace. The
     * add button resets it before the next add.
     */
    fun addExpense(billModel: BillModel) {
        if (selectedPosition == -1) {
            totalBillList.add(billModel)
        } else {
            totalBillList[selectedPosition] = billModel
        }
        odExpenseAdapter?.notifyDataSetChanged()
        var totalAmount = 0.0
        totalBillList.forEach { bill ->
            totalAmount += bill.billAmount!!
        }
        tvTotalAmount?.text = "Rs. $totalAmount"
        markIsLinkedWithOdAdded()
    }

    private fun showFileListDialog(filePaths: ArrayList<FileModel>) {
        val builder = AlertDialog.Builder(this, R.style.MaterialDialog);
        builder.setTitle("Files")
        builder.setCancelable(true)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_files_dialog, null)
        builder.setView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_files)

        recyclerView.layoutManager = LinearLayoutManager(this)
        // Tapping a file either previews it as an image or downloads it. Any exception in either
        // path is caught and only printed.
        recyclerView.adapter = FileTaskRecyclerAdapter(3, filePaths,
            object : FileTaskRecyclerAdapter.OnFileClickListener {
                override fun onFileClick(fileModel: FileModel?) {
                    try {

                        // A plain substring test on the whole path, so "JPG" in capitals does not
                        // match and such a file goes to the download branch.
                        if (fileModel?.filePath!!.contains(
                                okFileExtensions[0]
                            ) || fileModel.filePath!!.contains(
                                okFileExtensions[1]
                            ) || fileModel.filePath!!.contains(
                                okFileExtensions[2]
                            ) || fileModel.filePath!!.contains(okFileExtensions[3])
                        ) {
                            val imageDialogFragment = ImageDialogFragment()
                            val bundle = Bundle()
                            // Paths containing "http" are passed as TYPE "1", and any other path
                            // as TYPE "2".
                            if (fileModel.filePath?.let { it.contains("http", false) }!!) {
                                bundle.putString("TYPE", "1")
                            } else {
                                bundle.putString("TYPE", "2")
                            }
                            bundle.putString("PATH", fileModel.filePath)
                            imageDialogFragment.arguments = bundle
                            imageDialogFragment.show(
                                supportFragmentManager, "ImagePewview"
                            )
                        } else {
                            // Without the permission, the request is made and this tap does
                            // nothing more. The user must tap again after granting it.
                            if (isStoragePermissionAvailable()) {
                                val extFile = createFile(fileModel)
                                // createFile returns null for a name that resolves outside the
                                // folder, and then no download starts.
                                if (extFile != null) {
                                    SaveDownloadedFile(this@AddODExpenseActivity, extFile).execute(fileModel.filePath)
                                    return
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        dialog = builder.create()
        dialog?.show()

    }

    private fun showDatePicker(caller: Int) {
        // The picker opens on today's date.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dpd = DatePickerDialog(
            this,
            { view, year, monthOfYear, dayOfMonth ->
                if (caller == 1)
                    // DatePickerDialog months start at zero, hence the +1. The label is built and
                    // reformatted as dd/MM/yyyy, which pickedDate parses later.
                    tvFromDate?.text = DateUtils.getFormattedDate(
                        "$dayOfMonth/" + (monthOfYear + 1) + "/" + year,
                        "dd/MM/yyyy",
                        "dd/MM/yyyy"
                    )
                else
                    tvToDate?.text = DateUtils.getFormattedDate(
                        "$dayOfMonth/" + (monthOfYear + 1) + "/" + year,
                        "dd/MM/yyyy",
                        "dd/MM/yyyy"
                    )
            }, year, month, day
        )
        // Dates after the current moment cannot be picked.
        dpd.datePicker.maxDate = System.currentTimeMillis()
        dpd.show()
    }

    /**
     * Returns null when the label does not parse, since SimpleDateFormat.parse throws and the
     * exception is caught.
     */
    private fun pickedDate(textView: TextView?, outFormat: SimpleDateFormat): String? {
        return try {
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                .parse(textView?.text.toString())?.let { outFormat.format(it) }
        } catch (e: Exception) {
            null
        }
    }

    private fun commonDocumentDirPath(folderName: String): File {
        var dir: File? = null
        // Resolves to the public Documents directory plus the given folder name, and creates the
        // folder if it is missing.
        dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + folderName)
        if (!dir?.exists()!!) {
            if (!dir.mkdirs()) {
                dir = null
            }
        }
        // If mkdirs failed, dir is null here and the !! throws. showFileListDialog catches that.
        return dir!!
    }

    /**
     * This method makes sure that the storage
     * permission is available or not.
     */
    private fun isStoragePermissionAvailable(): Boolean {
        // Checking permission for write
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) !== PackageManager.PERMISSION_GRANTED
        ) {
            // Returns false right after asking, so the caller never waits for the user's answer.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_PERMISSION
            )
            return false
        }
        return true
    }

    private fun createFile(fileModel: FileModel): File? {
        var extFile: File? = null
        val dir = commonDocumentDirPath("Expense")

        // The target is named by fileModel.fileName inside the Expense folder.
        extFile = File(dir?.getAbsolutePath(), fileModel.fileName)
        // The canonical path must stay inside the folder. A name such as "../x.pdf" resolves
        // outside it and gives null.
        if (!extFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            return null
        }
        // An existing file of that name is replaced by an empty one before the download writes
        // into it.
        if (extFile?.exists()!!) {
            try {
                extFile.delete()
                extFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return extFile
    }

    /**
     * Declared inner so onPostExecute can reach the activity's contentManager.
     */
    inner class SaveDownloadedFile(
        private val context: Context,
        private val extFile: File
    ) : AsyncTask<String, Void, Boolean>() {
        override fun doInBackground(vararg args: String?): Boolean {

            // The only argument is the file URL passed to execute.
            val fileURL: String? = args[0]

            try {
                val connection = URL(fileURL).openConnection()
                // Gives up after 5 seconds without data or 10 seconds without a connection. The
                // failure is caught below and returns false.
                connection.readTimeout = 5000
                connection.connectTimeout = 10000
                val inputStream: InputStream = connection.getInputStream()
                val bufferedInputStream =
                    BufferedInputStream(inputStream, 1024 * 5)
                if (extFile.exists()) {
                    extFile.delete()
                }
                extFile.createNewFile()
                val outputStream: FileOutputStream = FileOutputStream(extFile)
                val data: ByteArray = ByteArray(1024 * 5)
                var count: Int = 0
                // A Kotlin assignment is not an expression, so the lambda assigns and returns
                // count. The loop copies 5 KB chunks until read returns -1 at end of stream.
                while ({ count = bufferedInputStream.read(data); count }() != -1) {
                    outputStream.write(data, 0, count)
                }
                outputStream.flush()
                outputStream.close()
                bufferedInputStream.close()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Runs on the main thread. A false result shows the failure toast, and true or null shows
         * the saved-location toast.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            contentManager!!.hideLoader()
            if (result == false) {
                Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "File Downloaded at Storage/Documents/Expense!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
