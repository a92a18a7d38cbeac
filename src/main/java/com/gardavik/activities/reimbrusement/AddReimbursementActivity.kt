/*
 * Screen for building a reimbursement claim: the user collects bills in a list, picks a from/to
 * date range, optionally enters a coupon, and submits everything through
 * AddReimbursementViewModel. onCreate starts the bill-type and voucher-config requests, and the
 * observers in setData store the bill types, show or hide the coupon field and handle the submit
 * result. Bills are added or edited in AddNewBillDetailsActivity under request code 389, and
 * onActivityResult either appends the returned BillModel or overwrites the one at
 * editablePosition. Submitting checks the dates and the bill count, then disables the button and
 * shows the loader until the result message arrives.
 */
package com.gardavik.activities.reimbrusement

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.WebViewActivity
import com.gardavik.adapters.PopupFilesRecyclerAdapter
import com.gardavik.adapters.reimbursement.BillRecyclerAdapter
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.repos.reimbursement.AddReimbursementRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.viewmodels.reimbursement.AddReimbursementViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddReimbursementActivity : BaseActivity(){
    // Data
    private var billRecyclerAdapter: BillRecyclerAdapter? = null
    /**
     * Bills collected so far, handed to BillRecyclerAdapter; every change here (add, replace,
     * remove) is followed by notifyDataSetChanged so the list on screen follows it.
     */
    private var totalBillList = ArrayList<BillModel>()
    /**
     * Bill types from the view model, passed to AddNewBillDetailsActivity on every add or edit; it
     * stays empty until the bill-type call delivers a non-null list.
     */
    private var billTypeList = ArrayList<BillTypeModel>()

    // Others
    private var contentManager: ContentManager? = null
    private var addReimbursementViewModel: AddReimbursementViewModel?=null
    /**
     * Formatted once, when the activity object is created, and sent as the claim date on submit.
     */
    private var currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    // Initialisation
    private var billRecyclerView: RecyclerView? = null
    private var btnSubmitDetails: MaterialButton? = null

    private var etCoupon: TextInputEditText? = null
    private var tvFromDate : TextView? = null
    private var tvToDate : TextView? = null
    /**
     * Drives both the coupon field's visibility and whether the coupon text or null is sent on
     * submit.
     */
    private var isVoucherConfigEnable : Boolean = false
    /**
     * Epoch millis of the chosen from/to dates, 0 while unset; they only bound the date pickers,
     * since submit parses the TextView text again.
     */
    private var fromDate: Long = 0L
    private var toDate: Long = 0L
    /**
     * Kept as a field so the cancel view inside the files popup can close it; each showInfo call
     * replaces it.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Index of the bill being edited; it must be set before the edit screen opens, because
     * onActivityResult writes the returned bill at this index.
     */
    private var editablePosition: Int = 0
    companion object{
        fun newInstance(context: Context)= Intent(context,AddReimbursementActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders scopes the view model to this activity, and the factory supplies it
        // with a repo built on this context.
        addReimbursementViewModel = ViewModelProviders.of(this@AddReimbursementActivity,AddReimbursementViewModel.Factory(AddReimbursementRepo(this))).get(AddReimbursementViewModel::class.java)
        setContentView(R.layout.activity_add_reimbursement)
        // Both requests start here; their results come back through the LiveData fields observed
        // in setData.
        addReimbursementViewModel?.getBillTypeListApiCall("",2)
        addReimbursementViewModel?.callVoucherConfigApiCall()
    }

    override fun initUi() {
        // Init RecyclerView
        billRecyclerView = findViewById(R.id.rv_reimbursement_bills)
        tvFromDate = findViewById(R.id.tv_from_date)
        tvToDate = findViewById(R.id.tv_to_date)
        etCoupon = findViewById(R.id.et_coupon)
        // Init Content Manager
        contentManager = ContentManager(findViewById(R.id.root))
        // The loader starts hidden and is shown only while a submit is in flight.
        contentManager?.hideLoader()
    }

    override fun setUpToolBar() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolBar)
        toolBar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun setData() {
        // The null check keeps the last good list; the contents are replaced in place so the same
        // list object stays in use.
        addReimbursementViewModel?.billTypeListMutable?.observe(this, Observer {
            if(it!=null) {
                billTypeList.clear()
                billTypeList.addAll(it)
            }
        })

        // Every result re-enables submit and hides the loader; only the exact text "Success"
        // closes the screen, and any other message also opens a "Failed!" alert.
        addReimbursementViewModel?.addSuccessMessageMutable?.observe(this, Observer {
            Toast.makeText(this,it, Toast.LENGTH_SHORT).show()
            contentManager?.hideLoader()
            btnSubmitDetails?.isEnabled = true
            if(it== "Success"){
                Toast.makeText(this,"Success",Toast.LENGTH_SHORT).show()
                this@AddReimbursementActivity.finish()
            }else{
                DialogUtils.showAlert(this@AddReimbursementActivity,"Failed!")
            }
        })

        addReimbursementViewModel?.voucherConfigMutable?.observe(this, Observer {
            isVoucherConfigEnable = it
            if(isVoucherConfigEnable){
                findViewById<TextInputLayout>(R.id.coupon_layout)?.visibility = View.VISIBLE
            }else{
                findViewById<TextInputLayout>(R.id.coupon_layout)?.visibility = View.GONE
            }

        })
    }

    override fun initialiseListener() {
        val tvAddNewBill = findViewById<TextView>(R.id.tv_add_new_bill)
        btnSubmitDetails = findViewById(R.id.btn_submit)
        tvAddNewBill.setOnClickListener(this)
        btnSubmitDetails?.setOnClickListener(this)
        tvFromDate?.setOnClickListener(this)
        tvToDate?.setOnClickListener(this)
    }

    override fun setUpRecycler() {
        val linearLayoutManager = LinearLayoutManager(this)
        billRecyclerView?.layoutManager = linearLayoutManager
        // The three lambdas handle edit (remember the position, open the edit screen with request
        // 389), delete (remove by index, then refresh) and photo preview; the change listener does
        // nothing here.
        billRecyclerAdapter = BillRecyclerAdapter(
            1,
            false,
            false,
            totalBillList,
            { data,position ->
                editablePosition = position
                startActivityForResult(AddNewBillDetailsActivity.newInstance(this,billTypeList,true,data),389)
            },{
                totalBillList.removeAt(it)
                billRecyclerAdapter?.notifyDataSetChanged()
            },{
                showBillPhoto(it)
            },
            object : BillRecyclerAdapter.OnItemChangeListener {
            override fun onApproverImageUpload(billModel: BillModel, position: Int) {

            }

            override fun onApproveAmountChanged(totalApproveAmt: Double) {

            }
        })
        billRecyclerView?.adapter = billRecyclerAdapter
    }

    /**
     * Exactly one file is opened directly: a path ending in png, jpeg or jpg (case-sensitive, so
     * "a.PNG" does not match) goes to ImageDialogFragment, anything else, e.g. "bill.pdf", to
     * WebViewActivity. Zero files or several files both fall through to the popup list.
     */
    private fun showBillPhoto(filePaths : ArrayList<FileModel>){
        if(filePaths.size == 1){
            val path = filePaths[0].filePath
            val fileName = filePaths[0].fileName
            if (path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")) {
                val image = ImageDialogFragment()
                val bundle = Bundle()
                bundle.putString("PATH", filePaths[0].filePath)
                bundle.putString("TYPE", "2")
                image.arguments = bundle
                image.show(supportFragmentManager, "ImagePreview")
            } else {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("FILE_NAME",fileName)
                intent.putExtra("FILE_PATH", path)
                this.startActivity(intent)
            }
        }else{

            showInfo(this,filePaths)
        }
    }

    /**
     * Shows the bill's files in a popup list; tapping an image entry opens the same image preview,
     * and tapping any other entry does nothing.
     */
    private fun showInfo(context: Context, data: ArrayList<FileModel>) {
        val layoutInflater = LayoutInflater.from(context)
        val dialogView = layoutInflater.inflate(R.layout.layout_popup_files, null)
        val rvPopupPhotos = dialogView.findViewById<RecyclerView>(R.id.popupFilesRecycler)
        val tvSkip = dialogView.findViewById<TextView>(R.id.tv_cancel)
        val popUpFilesRecyclerAdapter = PopupFilesRecyclerAdapter(context,data,object :PopupFilesRecyclerAdapter.OnPopupFilesClick{
            override fun openImageDialog(fileModel: FileModel) {
                val path = fileModel.filePath
                val fileName = fileModel.fileName
                if (path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")) {
                    val image = ImageDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("PATH", fileModel.filePath)
                    bundle.putString("TYPE", "2")
                    image.arguments = bundle
                    image.show(supportFragmentManager, "ImagePewview")
                }
            }
        })
        rvPopupPhotos.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        rvPopupPhotos.adapter = popUpFilesRecyclerAdapter
        popUpFilesRecyclerAdapter.notifyDataSetChanged()
        tvSkip.setOnClickListener { alertDialog?.cancel() }
        val builder = AlertDialog.Builder(context)

        builder.setOnDismissListener {

        }
        builder.setView(dialogView)

        alertDialog = builder.create()
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window is made transparent so only the inflated layout's own background shows.
        alertDialog!!.window!!.attributes.windowAnimations = R.drawable.dialog_bg_popup
        alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog!!.show()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // The to-date picker opens only once a from date is chosen, so the from date is always
            // available as its lower bound.
            R.id.tv_from_date -> showDatePicker(1)
            R.id.tv_to_date -> {
                if(tvFromDate?.text.isNullOrEmpty() ||tvFromDate?.text.isNullOrBlank() ){
                    Toast.makeText(this,"Please Select From Date First",Toast.LENGTH_SHORT).show()
                    return
                }
                showDatePicker(2)
            }
            R.id.tv_add_new_bill -> {
                startActivityForResult(AddNewBillDetailsActivity.newInstance(this,billTypeList,false,null),389)
            }
            R.id.btn_submit -> {
                // Checks run in order (from date present, to date present, from not after to, at
                // least one bill), and each failure stops with a toast.
                if(tvFromDate?.text?.trim().toString().isEmpty()){
                    Toast.makeText(this,"Please select From date",Toast.LENGTH_SHORT).show()
                    return
                }
                if(tvToDate?.text?.trim().toString().isEmpty()){
                    Toast.makeText(this,"Please select To date",Toast.LENGTH_SHORT).show()
                    return
                }

                // Both texts are parsed with the same dd/MM/yyyy pattern they were written in, so
                // their millis values can be compared directly.
                val fromDateTemp = DateUtils.getMilliFromDate(tvFromDate?.text.toString(),"dd/MM/yyyy")
                val toDateTemp = DateUtils.getMilliFromDate(tvToDate?.text.toString(),"dd/MM/yyyy")
                if(fromDateTemp>toDateTemp){
                    Toast.makeText(this,"From Date Cannot Be Greater Than To Date",Toast.LENGTH_SHORT).show()
                    return
                }

                if(totalBillList.size>0){
                    val cal = Calendar.getInstance()
                    val sdf = SimpleDateFormat("HH:mm:ss",Locale.getDefault()).format(cal.time)
                    // The button stays disabled and the loader visible until
                    // addSuccessMessageMutable emits, which blocks a double submit.
                    btnSubmitDetails?.isEnabled = false
                    contentManager?.showLoader()
                    // Dates are converted from dd/MM/yyyy to yyyy-MM-dd for the request; when the
                    // voucher config is off, the coupon goes as null whatever the field holds.
                    addReimbursementViewModel?.uploadBillApiCall(totalBillList,currentDate,DateUtils.getFormattedDate(tvFromDate?.text.toString().trim(),"dd/MM/yyyy","yyyy-MM-dd"),DateUtils.getFormattedDate(tvToDate?.text.toString().trim(),"dd/MM/yyyy","yyyy-MM-dd"),if(isVoucherConfigEnable)etCoupon?.text.toString().trim() else null)
                }else{
                    Toast.makeText(this,"Please add bill",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * i selects the target: 1 writes the from date, any other value writes the to date. The dialog
     * opens on today's date.
     */
    private fun showDatePicker(i: Int) {
        val dateObject = Calendar.getInstance()
        val yy: Int
        val mm: Int
        val dd: Int
        yy = dateObject.get(Calendar.YEAR)
        mm = dateObject.get(Calendar.MONTH)
        dd = dateObject.get(Calendar.DAY_OF_MONTH)
        val date = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            if(i==1) {
                // DatePicker months are zero-based, so month 2 plus 1 gives 3 (March); the text is
                // rebuilt as day/month/year and passed through getFormattedDate with the same
                // pattern on both sides.
                tvFromDate?.text = DateUtils.getFormattedDate("$day/${month+1}/${year}","dd/MM/yyyy","dd/MM/yyyy")
                fromDate = DateUtils.getMilliFromDate(DateUtils.getFormattedDate("$day/${month + 1}/${year}", "dd/MM/yyyy", "dd/MM/yyyy"), "dd/MM/yyyy")
            } else {
                tvToDate?.text = DateUtils.getFormattedDate("$day/${month+1}/${year}","dd/MM/yyyy","dd/MM/yyyy")
                toDate = DateUtils.getMilliFromDate(DateUtils.getFormattedDate("$day/${month+1}/${year}","dd/MM/yyyy","dd/MM/yyyy"),"dd/MM/yyyy")
            }
        }

        // create the datepicker dialog object
        val datePicker = DatePickerDialog(this, date, yy, mm, dd)
        if(i == 1){
            // The from picker cannot go past the chosen to date, or past now while no to date is
            // set.
            if(toDate==0L){
                datePicker.datePicker.maxDate = System.currentTimeMillis()
            }else{
                datePicker.datePicker.maxDate = toDate
            }
        }
        if(i==2){
            // The to picker is limited to the range from the chosen from date up to now.
            datePicker.datePicker.minDate = fromDate
            datePicker.datePicker.maxDate = System.currentTimeMillis()
        }
        datePicker.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from request 389 with RESULT_OK are handled; a missing "DATA" bill changes
        // nothing, but the list is still refreshed.
        if(requestCode==389 && resultCode == Activity.RESULT_OK){
            val model = data?.getParcelableExtra<BillModel>("DATA")
            val isEditable = data?.getBooleanExtra("IS_EDITABLE",false) ?: false
            if(model!=null){
                // IS_EDITABLE defaults to false, so a result without it is appended as a new bill
                // rather than replacing one.
                if(isEditable) {
                    totalBillList[editablePosition] = model
                }else{
                    totalBillList.add(model)
                }
            }

            billRecyclerAdapter?.notifyDataSetChanged()
        }
    }
}
