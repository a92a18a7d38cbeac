/*
 * Runs the loan and advance request form: it gets a token if none is held, fires the master, slab
 * and details calls, and fills the spinners, interest slab, form fields and state buttons as each
 * LiveData reply arrives in setData. Edits to the amount or installment count go through one
 * shared watcher, which re-picks the slab or recomputes the advance installment and the end date.
 * A state button checks the form, uploads new documents one at a time through uploadFiles, and
 * then createLoan sends every field with that state's id. fileList, selectedInterest,
 * installmentAmount and loanModel are shared between these steps, and the create reply either
 * finishes with RESULT_OK or re-enables the buttons.
 */
package com.gardavik.activities.loan

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.loan.FileChosenRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.InitialButtonStateModel
import com.gardavik.models.loan.LoanInterestModel
import com.gardavik.models.loan.RepaymentModeModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.loan.UserLoanRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PhotoPicker
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.loan.UserLoanViewModel

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Hashtable
import java.util.Locale

/**
 * Applies for a personal loan, or opens one already applied for to edit it or move it to its next
 * state. The amount picks the interest slab (rate, type, installment limits); the installment
 * schedule comes from the calculate call. Documents are uploaded first, then the request is sent
 * with the state of the button pressed. ApplyUserAdvanceActivity runs the same form for an
 * advance, which has no interest and repays in equal installments.
 */
open class ApplyUserLoanActivity : BaseActivity() {

    companion object {
        /**
         * id is the request to open when isEdit is true; a new request passes "" and false.
         */
        fun getInstance(context: Context, id: String, isEdit: Boolean): Intent {
            // Always builds an intent for ApplyUserLoanActivity. onCreate reads the extras back,
            // with "ID" defaulting to "" and "IS_EDIT" to false.
            return Intent(context, ApplyUserLoanActivity::class.java)
                .putExtra("ID", id)
                .putExtra("IS_EDIT", isEdit)
        }
    }

    /** True for a loan, false for an advance. */
    protected open val isLoan: Boolean
        get() = true

    /**
     * Every hit...Api call on it answers through one of the LiveData getters that setData
     * observes.
     */
    private lateinit var userLoanViewModel: UserLoanViewModel
    /**
     * Null until initUi assigns it, so every use goes through a safe call.
     */
    private var contentManager: ContentManager? = null

    private var tvRequestedFor: TextView? = null
    private var tvRequestedAmount: TextView? = null
    private var tvAmountTitle: TextView? = null
    private var etAmount: EditText? = null
    private var tvAmountRequiredOn: TextView? = null
    private var llInterest: LinearLayout? = null
    private var tvInterestRate: TextView? = null
    private var tvInstallmentLimit: TextView? = null
    private var spinnerPaymentMode: Spinner? = null
    private var spinnerRepaymentType: Spinner? = null
    private var etNoOfInstallments: EditText? = null
    private var tvRepaymentStartDate: TextView? = null
    private var tvRepaymentEndDate: TextView? = null
    private var btnCalculate: MaterialButton? = null
    private var tvInstallmentAmount: TextView? = null
    private var etPurpose: EditText? = null
    private var spinnerDocType: Spinner? = null
    private var ivAddDocument: ImageView? = null
    private var rvDocuments: RecyclerView? = null
    /**
     * Holds one generated button per state the request can move to. setButtons refills it and
     * enableButtons switches its children on or off.
     */
    private var llButtons: LinearLayout? = null

    /**
     * Comes from the intent and is "" for a new request. It goes to the details call and to
     * createLoan.
     */
    private var loanId = ""
    private var isEdit = false
    /**
     * Read from preferences, with Constants.USER when none is stored. It is passed to the details,
     * delete and create calls.
     */
    private var userType = ""
    /**
     * Holds the LOAN or ADVANCE constant as text and goes with every master, details and create
     * call.
     */
    private var engineEntityId = ""
    /**
     * Set only by setDetails, so it stays null for a new request. createLoan then falls back to
     * the entered amount, the user's own employee id and the initial-state flag.
     */
    private var loanModel: UserLoanModel? = null

    /**
     * Keep the server's order. The spinner position is the list index + 1, because setSpinner puts
     * "Select" first: index 2 shows at position 3.
     */
    private val paymentModeList = ArrayList<UserIdNameModel>()
    private val repaymentModeList = ArrayList<RepaymentModeModel>()
    private val docTypeList = ArrayList<UserIdNameModel>()
    private val interestList = ArrayList<LoanInterestModel>()
    /**
     * Documents loaded with a request carry a receivedFileId. Ones added here get a fileId only
     * after uploadFiles has posted them.
     */
    private val fileList = ArrayList<FileLoanModel>()
    private var fileChosenRecyclerAdapter: FileChosenRecyclerAdapter? = null
    /**
     * Null for an advance or when no slab covers the amount. For a loan this blocks both calculate
     * and submit.
     */
    private var selectedInterest: LoanInterestModel? = null
    /**
     * For a loan it holds the first row of the calculate reply; for an advance, amount /
     * installments. The watcher clears it whenever the amount or the term changes.
     */
    private var installmentAmount = ""
    /**
     * Picked images reach addDocument only because onActivityResult forwards results to this
     * picker.
     */
    private val photoPicker = PhotoPicker(this, "Add document", "DOC_") { addDocument(it) }

    /**
     * uploadFiles posts each newly added document here before the request itself is sent.
     */
    private val FILE_UPLOAD_URL = "https://services.erp.example:81/api/hrm_master/files"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userLoanViewModel = ViewModelProviders.of(this, UserLoanViewModel.Factory(UserLoanRepo(this)))
            .get(UserLoanViewModel::class.java)
        loanId = intent.getStringExtra("ID") ?: ""
        isEdit = intent.getBooleanExtra("IS_EDIT", false)
        // Falls back to Constants.USER when the preference holds nothing.
        userType = PreferenceUtils.getLoanUserType(this, PreferenceUtils.KEY_LOAN_USER_TYPE) ?: Constants.USER
        engineEntityId = if (isLoan) Constants.LOAN.toString() else Constants.ADVANCE.toString()
        setContentView(R.layout.activity_apply_user_loan)

        // Without a token the masters are requested once authentication succeeds.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager?.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(token: String) {
                    contentManager?.hideLoader()
                    // The masters are requested only once a token exists. If authentication fails,
                    // only the failure dialog shows and the form stays empty.
                    requestMasters()
                }

                override fun onAuthenticationFailed(errorMessage: String) {
                    contentManager?.hideLoader()
                    DialogUtils.showFailureDialog(this@ApplyUserLoanActivity, errorMessage)
                }
            })
        } else {
            requestMasters()
        }
    }

    private fun requestMasters() {
        // One loader covers all these calls. It is hidden by whichever of the payment mode, button
        // state or details replies arrives first.
        contentManager?.showLoader()
        userLoanViewModel.hitGetPaymentModeApi(this, engineEntityId)
        userLoanViewModel.hitGetRepaymentModeTypeApi(this, engineEntityId)
        userLoanViewModel.hitGetDocTypeListApi(this, engineEntityId)
        if (isLoan) {
            userLoanViewModel.hitGetInterestApplyUserLoanApi(this, engineEntityId)
        }
        // Editing loads the stored request, whose next states become the buttons. A new request
        // asks for the initial button states instead.
        if (isEdit) {
            userLoanViewModel.hitAppliedLoanDetailsApi(this, engineEntityId, loanId, userType)
        } else {
            userLoanViewModel.hitInitialButtonStateApi(this, engineEntityId)
        }
    }

    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolbar)
        val name = if (isLoan) "Loan" else "Advance"
        // For a loan this gives "Loan Request" when editing and "Apply For Loan" for a new
        // request.
        supportActionBar?.title = if (isEdit) "$name Request" else "Apply For $name"
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        tvRequestedFor = findViewById(R.id.tv_requested_for)
        tvRequestedAmount = findViewById(R.id.tv_requested_amount)
        tvAmountTitle = findViewById(R.id.tv_amount_title)
        etAmount = findViewById(R.id.et_amount)
        tvAmountRequiredOn = findViewById(R.id.tv_amount_required_on)
        llInterest = findViewById(R.id.ll_interest)
        tvInterestRate = findViewById(R.id.tv_interest_rate)
        tvInstallmentLimit = findViewById(R.id.tv_installment_limit)
        spinnerPaymentMode = findViewById(R.id.spinner_payment_mode)
        spinnerRepaymentType = findViewById(R.id.spinner_repayment_type)
        etNoOfInstallments = findViewById(R.id.et_no_of_installments)
        tvRepaymentStartDate = findViewById(R.id.tv_repayment_start_date)
        tvRepaymentEndDate = findViewById(R.id.tv_repayment_end_date)
        btnCalculate = findViewById(R.id.btn_calculate)
        tvInstallmentAmount = findViewById(R.id.tv_installment_amount)
        etPurpose = findViewById(R.id.et_purpose)
        spinnerDocType = findViewById(R.id.spinner_doc_type)
        ivAddDocument = findViewById(R.id.iv_add_document)
        rvDocuments = findViewById(R.id.rv_documents)
        llButtons = findViewById(R.id.ll_buttons)

        tvAmountTitle?.text = if (isLoan) "Loan Amount" else "Advance Amount"
        // An advance has no interest block and no calculate button, because its installment is
        // computed on the device.
        llInterest?.visibility = if (isLoan) View.VISIBLE else View.GONE
        btnCalculate?.visibility = if (isLoan) View.VISIBLE else View.GONE
    }

    override fun initialiseListener() {
        // These clicks are dispatched in onClick by view id.
        tvAmountRequiredOn?.setOnClickListener(this)
        tvRepaymentStartDate?.setOnClickListener(this)
        btnCalculate?.setOnClickListener(this)
        ivAddDocument?.setOnClickListener(this)
        // One watcher serves both the amount and the installment count, so a change to either
        // resets the schedule.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A changed amount or term makes the earlier schedule stale.
                installmentAmount = ""
                // A new amount may cross a slab bound, so for a loan the slab is picked again. For
                // an advance the installment is recomputed straight away.
                if (isLoan) {
                    tvInstallmentAmount?.text = ""
                    selectInterestSlab()
                } else {
                    showAdvanceInstallment()
                }
                // The end date depends on the installment count, so it is refreshed on every edit.
                showRepaymentEndDate()
            }
        }
        etAmount?.addTextChangedListener(watcher)
        etNoOfInstallments?.addTextChangedListener(watcher)
    }

    override fun setUpRecycler() {
        fileChosenRecyclerAdapter = FileChosenRecyclerAdapter(this, fileList, object : FileChosenRecyclerAdapter.OnFileChosenClicked {
            override fun onCloseIconClick(fileModel: FileLoanModel, position: Int) {
                // Only documents loaded with the request have a receivedFileId. Ones added on this
                // screen are just dropped from the list.
                if (StringUtils.checkEmptyOrNull(fileModel.receivedFileId).isNotEmpty()) {
                    // A document already on the request is deactivated on the server.
                    DialogUtils.showDeleteDialog(this@ApplyUserLoanActivity) {
                        contentManager?.showLoader()
                        userLoanViewModel.hitDeleteDocumentApi(this@ApplyUserLoanActivity, userType, fileModel)
                        // The row is removed as soon as the call is made. The delete observer
                        // reacts only to a failed reply, and the row is not put back.
                        fileList.remove(fileModel)
                        fileChosenRecyclerAdapter?.notifyDataSetChanged()
                    }
                } else {
                    fileList.remove(fileModel)
                    fileChosenRecyclerAdapter?.notifyDataSetChanged()
                }
            }

            override fun onImageCardClick(fileModel: FileLoanModel, position: Int) {
                // Paths that contain "http" pass type "1" to the preview, and all other paths pass
                // "2".
                val type = if (fileModel.filePath.contains("http")) "1" else "2"
                ImageDialogFragment.getInstance(type, fileModel.filePath).show(supportFragmentManager, "ImagePreview")
            }
        })
        rvDocuments?.layoutManager = LinearLayoutManager(this)
        rvDocuments?.adapter = fileChosenRecyclerAdapter
    }

    override fun setData() {
        userLoanViewModel.getPaymentModeMutable().observe(this, Observer {
            contentManager?.hideLoader()
            paymentModeList.clear()
            if (it != null) paymentModeList.addAll(it)
            setSpinner(spinnerPaymentMode, paymentModeList.map { mode -> mode.name })
            // The master lists and the request details can arrive in either order. Both this
            // observer and setDetails try the selection, so whichever comes second finds both
            // present.
            loanModel?.let { model -> selectPaymentMode(model) }
        })
        userLoanViewModel.getRepaymentModeTypeMutable().observe(this, Observer {
            repaymentModeList.clear()
            if (it != null) repaymentModeList.addAll(it)
            setSpinner(spinnerRepaymentType, repaymentModeList.map { mode -> mode.name })
            loanModel?.let { model -> selectRepaymentType(model) }
        })
        userLoanViewModel.getDocTypeListMutable().observe(this, Observer {
            docTypeList.clear()
            if (it != null) docTypeList.addAll(it)
            setSpinner(spinnerDocType, docTypeList.map { type -> type.name })
        })
        userLoanViewModel.getLoanInterestMutableList().observe(this, Observer {
            interestList.clear()
            if (it != null) interestList.addAll(it)
            // Re-picks against the amount already in the field, which setDetails may have filled
            // before the slabs arrived.
            selectInterestSlab()
        })
        userLoanViewModel.getInitialButtonStateMutable().observe(this, Observer {
            contentManager?.hideLoader()
            // A null reply still clears the button row.
            setButtons(it ?: ArrayList())
        })
        userLoanViewModel.getAppliedLoanDetailsMutable().observe(this, Observer {
            contentManager?.hideLoader()
            if (it != null) {
                setDetails(it)
            }
        })
        userLoanViewModel.getMonthlyInstallmentMutable().observe(this, Observer { list ->
            contentManager?.hideLoader()
            // On an empty or null schedule installmentAmount keeps whatever the watcher left,
            // normally "".
            if (list.isNullOrEmpty()) {
                tvInstallmentAmount?.text = ""
                return@Observer
            }
            // Sums paidToInterest over the rows: principal 10000 with rows of 100, 80 and 60 shows
            // interest 240.00 and payable 10240.00.
            installmentAmount = list[0].monthlyInstallment
            var totalInterest = 0.0
            list.forEach { totalInterest += StringUtils.stringToDouble(it.paidToInterest) }
            val principal = StringUtils.stringToDouble(etAmount?.text.toString().trim())
            tvInstallmentAmount?.text = "Monthly Installment: Rs. $installmentAmount\n" +
                    "Total Interest: Rs. ${String.format("%.2f", totalInterest)}\n" +
                    "Total Payable: Rs. ${String.format("%.2f", principal + totalInterest)}"
        })
        userLoanViewModel.getLoanCreatedApiMutable().observe(this, Observer {
            contentManager?.hideLoader()
            // Only a SUCCESS status closes the screen. Anything else, including a null reply,
            // re-enables the buttons that submit disabled.
            if (it != null && it.statusCode == Status.Response.SUCCESS) {
                Toast.makeText(this, StringUtils.checkEmptyOrNull(it.statusMessage).ifEmpty { "Success" }, Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                enableButtons(true)
                DialogUtils.showFailureDialog(this, it?.statusMessage ?: "Something Went Wrong")
            }
        })
        userLoanViewModel.getDeleteDocumentMutable().observe(this, Observer {
            contentManager?.hideLoader()
            // A successful delete shows nothing, since the row was already removed when the call
            // was made.
            if (it != null && it.statusCode != Status.Response.SUCCESS) {
                DialogUtils.showFailureDialog(this, it.statusMessage)
            }
        })
        // Any failed call hides the loader and re-enables the state buttons, so the user can press
        // one again.
        userLoanViewModel.getOnFailedMutable().observe(this, Observer {
            contentManager?.hideLoader()
            enableButtons(true)
            DialogUtils.showFailureDialog(this, it)
        })
    }

    private fun setSpinner(spinner: Spinner?, names: List<String>) {
        val items = ArrayList<String>()
        // The placeholder sits at position 0, which is why every lookup uses position - 1 and
        // treats 0 as nothing chosen.
        items.add("Select")
        items.addAll(names)
        spinner?.adapter = ArrayAdapter(this, R.layout.spinner_item_simple, items)
    }

    /**
     * Fills the form with a request applied for earlier; its next states become the buttons.
     */
    private fun setDetails(model: UserLoanModel) {
        loanModel = model
        if (StringUtils.checkEmptyOrNull(model.requestedForName).isNotEmpty()) {
            tvRequestedFor?.visibility = View.VISIBLE
            tvRequestedFor?.text = "${model.requestedForName} (${model.requestedForCode})"
        }
        // Past the first state the amount entered is the amount approved.
        if (!model.isNextStateIsInitial) {
            tvAmountTitle?.text = "Approve Amount"
            tvRequestedAmount?.visibility = View.VISIBLE
            tvRequestedAmount?.text = "Requested Amount: " + StringUtils.getHyphenString(model.requestAmount)
        }
        // Past the first state with approveAmount "0", the form shows requestAmount, because only
        // an approved amount above zero is used.
        val amount = if (!model.isNextStateIsInitial && StringUtils.stringToDouble(model.approveAmount) > 0) model.approveAmount else model.requestAmount
        etAmount?.setText(StringUtils.checkEmptyOrNull(amount))
        etNoOfInstallments?.setText(StringUtils.checkEmptyOrNull(model.noOfInstallment))
        etPurpose?.setText(StringUtils.checkEmptyOrNull(model.purpose))
        // Server timestamps become dd/MM/yyyy, the same text that getRepaymentEndDate parses and
        // createLoan sends.
        tvAmountRequiredOn?.text = toDisplayDate(model.amountRequiredOn)
        tvRepaymentStartDate?.text = toDisplayDate(model.repaymentStartDate)
        showRepaymentEndDate()
        // This runs after setText, whose watcher calls already reset installmentAmount, so the
        // stored installment is the one left for an advance.
        if (!isLoan && StringUtils.checkEmptyOrNull(model.installmentAmount).isNotEmpty()) {
            installmentAmount = model.installmentAmount
            tvInstallmentAmount?.text = "Installment Amount: Rs. $installmentAmount"
        }
        selectPaymentMode(model)
        selectRepaymentType(model)

        fileList.clear()
        // The loaded documents have a receivedFileId, so uploadFiles and createLoan both leave
        // them out.
        fileList.addAll(model.fileModel)
        fileChosenRecyclerAdapter?.notifyDataSetChanged()

        setButtons(model.loanNextButtonStates)
    }

    private fun toDisplayDate(date: String): String {
        return if (StringUtils.checkEmptyOrNull(date).isEmpty()) "" else
            DateUtils.getFormattedDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy")
    }

    private fun selectPaymentMode(model: UserLoanModel) {
        // If the id is missing, for example because the list has not arrived yet, indexOfFirst
        // gives -1 and nothing is selected.
        val index = paymentModeList.indexOfFirst { it.id == model.paymentModeId }
        if (index >= 0) spinnerPaymentMode?.setSelection(index + 1)
    }

    private fun selectRepaymentType(model: UserLoanModel) {
        val index = repaymentModeList.indexOfFirst { it.id == model.repaymentTypeId }
        if (index >= 0) spinnerRepaymentType?.setSelection(index + 1)
    }

    /**
     * One button per state the request can move to, in the state's colour.
     */
    private fun setButtons(states: ArrayList<InitialButtonStateModel>) {
        llButtons?.removeAllViews()
        // States with isButtonRequired false get no button.
        states.filter { it.isButtonRequired }.forEach { state ->
            val button = MaterialButton(this)
            // Width 0 with weight 1 shares the row equally among the buttons. The margins are in
            // pixels.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            params.setMargins(8, 0, 8, 0)
            button.layoutParams = params
            button.text = state.buttonText.ifEmpty { state.name }
            try {
                // "4CAF50" gets a "#" prefix. An empty code or "null" keeps the default tint, and
                // a code that fails to parse is caught and leaves it too.
                val code = state.rgbColorCode.trim()
                if (code.isNotEmpty() && code != "null") {
                    button.backgroundTintList = ColorStateList.valueOf(Color.parseColor(if (code.contains("#")) code else "#$code"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Each button carries its own state, and state.id is sent as the next state of the
            // request.
            button.setOnClickListener { submit(state) }
            llButtons?.addView(button)
        }
    }

    private fun enableButtons(enable: Boolean) {
        val buttons = llButtons ?: return
        for (i in 0 until buttons.childCount) {
            buttons.getChildAt(i).isEnabled = enable
        }
    }

    /**
     * Picks the interest slab whose amount range holds the amount entered.
     */
    private fun selectInterestSlab() {
        if (!isLoan) return
        val amount = StringUtils.stringToDouble(etAmount?.text.toString().trim())
        // Takes the first slab in list order whose bounds hold the amount, both bounds included.
        // With 1–25000 and 25001–100000, an amount of 50000 gets the second slab.
        selectedInterest = interestList.firstOrNull {
            amount > 0 && amount >= StringUtils.stringToDouble(it.fromAmount) && amount <= StringUtils.stringToDouble(it.toAmount)
        }
        val slab = selectedInterest
        if (slab == null) {
            // The message appears only for a positive amount, so an empty field shows nothing.
            tvInterestRate?.text = if (amount > 0) "No interest slab for this amount" else ""
            tvInstallmentLimit?.text = ""
        } else {
            tvInterestRate?.text = "Interest Rate: ${slab.interestRate}% (${slab.typeName})"
            tvInstallmentLimit?.text = "Installments: ${slab.minInstallment} to ${slab.maxInstallment} ${slab.tenureName}"
        }
    }

    /**
     * An advance is repaid in equal installments of amount / number of installments.
     */
    private fun showAdvanceInstallment() {
        val amount = StringUtils.stringToDouble(etAmount?.text.toString().trim())
        val installments = etNoOfInstallments?.text.toString().trim().toIntOrNull() ?: 0
        if (amount > 0 && installments > 0) {
            // 1000 over 3 installments gives "333.33". Locale.US keeps the decimal point whatever
            // the device locale is.
            installmentAmount = String.format(Locale.US, "%.2f", amount / installments)
            tvInstallmentAmount?.text = "Installment Amount: Rs. $installmentAmount"
        } else {
            tvInstallmentAmount?.text = ""
        }
    }

    /**
     * The last installment falls (installments - 1) months after the first.
     */
    private fun showRepaymentEndDate() {
        tvRepaymentEndDate?.text = getRepaymentEndDate()
    }

    private fun getRepaymentEndDate(): String {
        val start = tvRepaymentStartDate?.text.toString().trim()
        val installments = etNoOfInstallments?.text.toString().trim().toIntOrNull() ?: 0
        // With no start date, or with a count that is zero, negative or not a number, the end
        // field is blank.
        if (start.isEmpty() || installments <= 0) return ""
        return try {
            val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val calendar = Calendar.getInstance()
            calendar.time = format.parse(start)!!
            // A start on the 15th with 12 installments ends on the 15th eleven months later.
            // Calendar moves a day the target month lacks to that month's last day.
            calendar.add(Calendar.MONTH, installments - 1)
            format.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_amount_required_on -> showDatePicker(tvAmountRequiredOn)
            R.id.tv_repayment_start_date -> showDatePicker(tvRepaymentStartDate)
            R.id.btn_calculate -> calculateLoan()
            R.id.iv_add_document -> {
                if (spinnerDocType?.selectedItemPosition ?: 0 <= 0) {
                    Toast.makeText(this, "Please select document type", Toast.LENGTH_SHORT).show()
                } else {
                    photoPicker.pick()
                }
            }
        }
    }

    private fun showDatePicker(target: TextView?) {
        val cal = Calendar.getInstance()
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            // The picker's month is zero-based.
            target?.text = DateUtils.getFormattedDate("$day/${month + 1}/$year", "dd/MM/yyyy", "dd/MM/yyyy")
            // Both date fields refresh the end date, even though only the start date affects it.
            showRepaymentEndDate()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        // Days before today cannot be picked.
        dialog.datePicker.minDate = System.currentTimeMillis() - 1000
        dialog.show()
    }

    private fun calculateLoan() {
        val amount = StringUtils.stringToDouble(etAmount?.text.toString().trim())
        val installments = etNoOfInstallments?.text.toString().trim().toIntOrNull() ?: 0
        val slab = selectedInterest
        if (amount <= 0) {
            Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show()
            return
        }
        if (slab == null) {
            Toast.makeText(this, "No interest slab for this amount", Toast.LENGTH_SHORT).show()
            return
        }
        // The helper shows its own toast when the count is missing or outside the slab's limits.
        if (!isInstallmentCountValid(installments)) return
        contentManager?.showLoader()
        // A typeId that is not a number is sent as 0. The schedule arrives in the monthly
        // installment observer.
        userLoanViewModel.hitCalculateLoanApi(this, amount, installments, slab.interestRate, slab.typeId.toIntOrNull() ?: 0)
    }

    private fun isInstallmentCountValid(installments: Int): Boolean {
        if (installments <= 0) {
            Toast.makeText(this, "Please enter number of installments", Toast.LENGTH_SHORT).show()
            return false
        }
        // An advance has no slab, so only a positive count is needed.
        val slab = selectedInterest ?: return true
        val min = slab.minInstallment.toIntOrNull()
        val max = slab.maxInstallment.toIntOrNull()
        // A null min means no lower bound, and a null or 0 max means no upper bound. With 6 and
        // 24, a count of 30 is rejected.
        if ((min != null && installments < min) || (max != null && max > 0 && installments > max)) {
            Toast.makeText(this, "Installments must be between ${slab.minInstallment} and ${slab.maxInstallment}", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun submit(state: InitialButtonStateModel) {
        val amount = StringUtils.stringToDouble(etAmount?.text.toString().trim())
        val installments = etNoOfInstallments?.text.toString().trim().toIntOrNull() ?: 0
        val paymentModePosition = spinnerPaymentMode?.selectedItemPosition ?: 0
        val repaymentTypePosition = spinnerRepaymentType?.selectedItemPosition ?: 0
        // The checks run in this order, and only the first that fails shows its toast.
        when {
            amount <= 0 -> Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show()
            tvAmountRequiredOn?.text.toString().trim().isEmpty() -> Toast.makeText(this, "Please select the date the amount is required on", Toast.LENGTH_SHORT).show()
            isLoan && selectedInterest == null -> Toast.makeText(this, "No interest slab for this amount", Toast.LENGTH_SHORT).show()
            paymentModePosition <= 0 -> Toast.makeText(this, "Please select payment mode", Toast.LENGTH_SHORT).show()
            repaymentTypePosition <= 0 -> Toast.makeText(this, "Please select repayment type", Toast.LENGTH_SHORT).show()
            // The helper has already shown its toast, so this branch only returns.
            !isInstallmentCountValid(installments) -> return
            tvRepaymentStartDate?.text.toString().trim().isEmpty() -> Toast.makeText(this, "Please select repayment start date", Toast.LENGTH_SHORT).show()
            etPurpose?.text.toString().trim().isEmpty() -> Toast.makeText(this, "Please enter purpose", Toast.LENGTH_SHORT).show()
            else -> {
                // Recomputes the installment so createLoan sends a value that matches the current
                // amount and term.
                if (!isLoan) showAdvanceInstallment()
                // The buttons stay disabled until a failure re-enables them or a successful create
                // closes the screen.
                enableButtons(false)
                contentManager?.showLoader()
                uploadFiles(0, state)
            }
        }
    }

    /**
     * Uploads the documents added on this screen one after another, then sends the request.
     */
    private fun uploadFiles(position: Int, state: InitialButtonStateModel) {
        // Once every file has been handled, the request itself is sent.
        if (position >= fileList.size) {
            createLoan(state)
            return
        }
        val file = fileList[position]
        // Documents already posted, and remote ones, are skipped. A retry after a failed upload
        // therefore resumes with the first file that has no id.
        if (StringUtils.checkEmptyOrNull(file.fileId).isNotEmpty() || file.filePath.contains("http")) {
            uploadFiles(position + 1, state)
            return
        }
        val params = Hashtable<String, String>()
        // These travel as form fields beside the file part, which is sent under "file".
        params["companyId"] = AppUtils.myCompanyId().toString()
        params["createdBy"] = AppUtils.myEmpId().toString()
        params["name"] = file.fileName
        params["siteId"] = AppUtils.mySiteId().toString()
        FileUploadRequest(this, FILE_UPLOAD_URL, file.filePath, params, "file", StringUtils.bearerToken, false,
            object : FileUploadRequest.FileUploadListener {
                override fun onComplete(response: String?) {
                    if (response != null) {
                        try {
                            // The id is read from the reply's "data" field. A reply that is not
                            // JSON leaves fileId as it was.
                            file.fileId = JSONObject(response).optString("data")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Without an id the chain stops. Files posted before it keep their ids, so the
                    // next submit skips them.
                    if (StringUtils.checkEmptyOrNull(file.fileId).isEmpty()) {
                        contentManager?.hideLoader()
                        enableButtons(true)
                        DialogUtils.showFailureDialog(this@ApplyUserLoanActivity, "Document upload failed")
                        return
                    }
                    // The next upload starts only from this callback, so the uploads run one at a
                    // time in list order.
                    uploadFiles(position + 1, state)
                }
            }).execute()
    }

    private fun createLoan(state: InitialButtonStateModel) {
        val model = loanModel
        val amount = etAmount?.text.toString().trim()
        val slab = selectedInterest
        val docPosition = spinnerDocType?.selectedItemPosition ?: 0
        // docId comes from the document spinner's current selection, or "" while "Select" is
        // shown. It does not come from each file's own documentId.
        val docId = if (docPosition > 0) docTypeList[docPosition - 1].id else ""
        // Documents already on the request stay there; only the ones added here are sent.
        val newFiles = ArrayList(fileList.filter { StringUtils.checkEmptyOrNull(it.receivedFileId).isEmpty() && StringUtils.checkEmptyOrNull(it.fileId).isNotEmpty() })
        // Uses the request's requestedForId when one is loaded, and the user's own employee id
        // otherwise.
        val requestedForId = if (model != null && StringUtils.checkEmptyOrNull(model.requestedForId).isNotEmpty()) model.requestedForId else AppUtils.myEmpId().toString()

        // The spinner indexes use position - 1, which is valid because submit required both
        // positions to be above 0. A new request sends the entered amount and true as the last two
        // values.
        userLoanViewModel.hitCreateLoanApi(
            this,
            tvAmountRequiredOn?.text.toString().trim(),
            slab?.interestRate ?: "",
            installmentAmount,
            amount,
            tvRepaymentStartDate?.text.toString().trim(),
            getRepaymentEndDate(),
            etPurpose?.text.toString().trim(),
            newFiles,
            engineEntityId,
            etNoOfInstallments?.text.toString().trim(),
            docId,
            paymentModeList[(spinnerPaymentMode?.selectedItemPosition ?: 1) - 1].id,
            state.id,
            repaymentModeList[(spinnerRepaymentType?.selectedItemPosition ?: 1) - 1].id,
            loanId,
            isEdit,
            slab?.typeId ?: "",
            slab?.id ?: "",
            requestedForId,
            userType,
            model?.requestAmount ?: amount,
            model?.isNextStateIsInitial ?: true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, picked images would never reach addDocument.
        photoPicker.onActivityResult(requestCode, resultCode, data)
    }

    private fun addDocument(path: String) {
        val docPosition = spinnerDocType?.selectedItemPosition ?: 0
        // A pick that returns while "Select" is shown adds nothing.
        if (docPosition <= 0) return
        // compressNew gets a check for whether a name is already in fileList. A null result adds
        // no row.
        val compressedFile = photoPicker.compressNew(path) { name -> fileList.any { it.fileName == name } } ?: return
        // The document type is read from the spinner when the picker returns, not when it was
        // opened.
        val docType = docTypeList[docPosition - 1]
        val fileModel = FileLoanModel()
        fileModel.fileName = compressedFile.name
        fileModel.filePath = compressedFile.absolutePath
        fileModel.fileDocType = docType.name
        fileModel.documentId = docType.id
        // The new file has neither a fileId nor a receivedFileId, so uploadFiles posts it and
        // createLoan then sends it.
        fileList.add(fileModel)
        fileChosenRecyclerAdapter?.notifyDataSetChanged()
    }
}
