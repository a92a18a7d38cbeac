/*
 * Turns the form into a BillModel for one OD expense. onCreate reads the arguments into fields,
 * onViewCreated binds the views, fills the type spinner and, for an existing bill, the inputs, and
 * saveExpense checks the input before handing a new bill to the host activity and dismissing.
 * selectedType is set either by the spinner callback or by setDetails, and it decides whether the
 * distance row applies and whether the amount is derived from distance times the type's rate.
 * photoList is shared by the photo adapter and the picker, and its contents are copied into the
 * saved bill.
 */
package com.gardavik.fragments.odexpense

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.odexpense.AddODExpenseActivity
import com.gardavik.adapters.reimbursement.PhotoRecyclerAdapter
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.utils.BillTypeUtils
import com.gardavik.utils.PhotoPicker
import com.gardavik.utils.StringUtils

/**
 * Adds one expense to an OD, or shows and edits one already added. Arguments: EXPENSE_TYPE_LIST
 * (the types to choose from), CALLER (1 new, 2 an existing row), IS_DATA_AVAILABLE and DATA (the
 * bill of that row) and IS_EDITABLE (false shows it read-only). The finished bill goes back to
 * AddODExpenseActivity.addExpense.
 */
class AddODExpenseDialog : DialogFragment() {

    /**
     * Filled once in onCreate; setTypeSpinner and setDetails look types up in it, so it must hold
     * the types before onViewCreated runs.
     */
    private val expenseTypeList = ArrayList<BillTypeModel>()
    /**
     * Backs PhotoRecyclerAdapter and grows through the picker callback; saveExpense copies it into
     * a new list for the bill.
     */
    private val photoList = ArrayList<FileModel>()
    /**
     * The bill of an existing row, or null for a new one; saveExpense takes its id, date, approved
     * amounts and approver photos from it, falling back to null and an empty list.
     */
    private var billModel: BillModel? = null
    /**
     * Only compared with 2, which gives the title Expense; any other value gives Add Expense.
     */
    private var caller = 1
    /**
     * When false the inputs are disabled, the add-photo and save buttons are hidden, and the flag
     * is also passed to BillTypeUtils.showType.
     */
    private var isEditable = true

    private var spinnerExpenseType: Spinner? = null
    private var tvMaxAmount: TextView? = null
    private var llDistance: LinearLayout? = null
    private var etDistance: EditText? = null
    private var etBillNumber: EditText? = null
    private var etAmount: EditText? = null
    private var etDescription: EditText? = null
    private var photoRecyclerAdapter: PhotoRecyclerAdapter? = null

    private var selectedType: BillTypeModel? = null
    /**
     * Each picked photo goes to the picker's addPhoto along with the shared list and the adapter
     * as they are at that moment.
     */
    private val photoPicker: PhotoPicker = PhotoPicker(this, "Add photo", "EXP_") { photoPicker.addPhoto(it, photoList, photoRecyclerAdapter) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
        // Arguments are read before any view exists, so the list and flags are ready when
        // onViewCreated fills the form.
        getDataFromBundle()
    }

    private fun getDataFromBundle() {
        arguments?.let { bundle ->
            bundle.getParcelableArrayList<BillTypeModel>("EXPENSE_TYPE_LIST")?.let { expenseTypeList.addAll(it) }
            caller = bundle.getInt("CALLER", 1)
            isEditable = bundle.getBoolean("IS_EDITABLE", true)
            // DATA is read only when IS_DATA_AVAILABLE is true; otherwise billModel stays null and
            // the form starts empty.
            if (bundle.getBoolean("IS_DATA_AVAILABLE", false)) {
                billModel = bundle.getParcelable("DATA")
                // Photos are edited on a copy, so closing the dialog without saving keeps the row
                // as it was.
                billModel?.billPhotos?.let { photoList.addAll(it) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_add_od_expense, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spinnerExpenseType = view.findViewById(R.id.spinner_expense_type)
        tvMaxAmount = view.findViewById(R.id.tv_max_amount)
        llDistance = view.findViewById(R.id.ll_distance)
        etDistance = view.findViewById(R.id.et_distance)
        etBillNumber = view.findViewById(R.id.et_bill_number)
        etAmount = view.findViewById(R.id.et_amount)
        etDescription = view.findViewById(R.id.et_description)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val ivAddPhoto = view.findViewById<ImageView>(R.id.iv_add_photo)
        val btnSave = view.findViewById<MaterialButton>(R.id.btn_save)
        val rvPhotos = view.findViewById<RecyclerView>(R.id.rv_photos)

        // The adapter wraps the same list object the picker appends to, so new photos reach the
        // strip.
        photoRecyclerAdapter = PhotoRecyclerAdapter(photoList)
        rvPhotos.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvPhotos.adapter = photoRecyclerAdapter

        // The spinner is filled first because setDetails selects the bill's type in it.
        setTypeSpinner()
        setDetails()

        tvTitle.text = if (caller == 2) "Expense" else "Add Expense"
        if (!isEditable) {
            spinnerExpenseType?.isEnabled = false
            etDistance?.isEnabled = false
            etBillNumber?.isEnabled = false
            etAmount?.isEnabled = false
            etDescription?.isEnabled = false
            ivAddPhoto.visibility = View.GONE
            btnSave.visibility = View.GONE
        }

        view.findViewById<ImageView>(R.id.iv_cross).setOnClickListener { dismiss() }
        ivAddPhoto.setOnClickListener { photoPicker.pick() }
        btnSave.setOnClickListener { saveExpense() }
    }

    private fun setTypeSpinner() {
        // Runs on each spinner selection, recording the type and refreshing the fields that depend
        // on it.
        BillTypeUtils.setTypeSpinner(requireContext(), spinnerExpenseType, expenseTypeList) { type ->
            selectedType = type
            onTypeSelected()
        }
    }

    private fun onTypeSelected() {
        // BillTypeUtils.showType returning true is the only case where leaving the distance field
        // recomputes the amount; each such selection sets the focus listener again, replacing the
        // previous one.
        if (BillTypeUtils.showType(selectedType, tvMaxAmount, llDistance, etDistance, etAmount, isEditable)) {
            etDistance?.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) calculateAmountFromDistance() }
        }
    }

    /**
     * The amount is the distance times the type's rate, written with two decimals: distance 12.5
     * at rate 8 gives 100.00.
     */
    private fun calculateAmountFromDistance() {
        val type = selectedType ?: return
        val distance = StringUtils.strToDouble(etDistance?.text.toString().trim())
        val amount = distance * StringUtils.strToDouble(type.rate ?: "")
        etAmount?.setText(String.format("%.2f", amount))
    }

    private fun setDetails() {
        // A new expense has no bill, so nothing is filled.
        val model = billModel ?: return
        BillTypeUtils.selectType(spinnerExpenseType, expenseTypeList, model)?.let { type ->
            selectedType = type
            onTypeSelected()
        }
        etBillNumber?.setText(StringUtils.checkEmptyOrNull(model.billNum))
        // Null or NaN amounts and distances leave their fields blank.
        model.billAmount?.let { if (!it.isNaN()) etAmount?.setText(it.toString()) }
        etDescription?.setText(StringUtils.checkEmptyOrNull(model.description))
        model.distance?.let { if (!it.isNaN()) etDistance?.setText(it.toString()) }
    }

    private fun saveExpense() {
        val type = selectedType
        // Checks run in order (type, distance for rated types, amount, max amount, description),
        // and the first failure shows a toast and keeps the dialog open.
        if (type == null) {
            Toast.makeText(requireContext(), "Please select expense type", Toast.LENGTH_SHORT).show()
            return
        }
        var distance: Double? = null
        // For a rated type the amount field is rewritten from the distance before it is read, so a
        // typed amount is replaced: distance 10 at rate 5 saves 50.0.
        if (BillTypeUtils.hasRate(type)) {
            distance = StringUtils.strToDouble(etDistance?.text.toString().trim())
            if (distance <= 0) {
                Toast.makeText(requireContext(), "Please enter distance", Toast.LENGTH_SHORT).show()
                return
            }
            calculateAmountFromDistance()
        }
        val amount = StringUtils.strToDouble(etAmount?.text.toString().trim())
        if (amount <= 0) {
            Toast.makeText(requireContext(), "Please enter amount", Toast.LENGTH_SHORT).show()
            return
        }
        val maxAmount = type.maxAmount
        // A max amount that is null, NaN or not above zero means no limit; with a max of 500, 500
        // passes and 500.01 is refused.
        if (maxAmount != null && !maxAmount.isNaN() && maxAmount > 0 && amount > maxAmount) {
            Toast.makeText(requireContext(), "Amount can't be greater than Rs. $maxAmount", Toast.LENGTH_SHORT).show()
            return
        }
        if (etDescription?.text.toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "Please enter description", Toast.LENGTH_SHORT).show()
            return
        }

        // A fresh BillModel is built even for an edit, carrying over from the old bill only the
        // fields the form does not show; distance and rate stay null for types without a rate.
        val bill = BillModel(
            billTypeName = type.name,
            billTypeId = type.id,
            billNum = etBillNumber?.text.toString().trim(),
            date = billModel?.date,
            billAmount = amount,
            approveAmount = billModel?.approveAmount,
            odExpenseApproveAmount = billModel?.odExpenseApproveAmount,
            maxAmount = maxAmount,
            description = etDescription?.text.toString().trim(),
            billPhotos = ArrayList(photoList),
            distance = distance,
            rate = if (BillTypeUtils.hasRate(type)) StringUtils.strToDouble(type.rate ?: "") else null,
            isLinkedWithOd = type.isLinkedWithOd ?: false,
            approverBillPhotos = billModel?.approverBillPhotos ?: arrayListOf()
        )
        // The id of an edited row is kept, so the edit call updates that item.
        bill.id = billModel?.id

        (activity as? AddODExpenseActivity)?.addExpense(bill)
        // The dialog closes after the hand-off, and a host that is not AddODExpenseActivity
        // receives nothing.
        dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the picker can finish a pick started from iv_add_photo.
        photoPicker.onActivityResult(requestCode, resultCode, data)
    }
}
