/*
 * A form for one reimbursement bill. The caller passes the bill types, an edit flag and an
 * optional existing BillModel; the form is filled from that bill, checked on save, and a new
 * BillModel goes back through setResult. The chosen bill type drives the form through
 * BillTypeUtils: types with a rate need a distance, and the amount is then distance times rate,
 * worked out again when the distance field loses focus and once more on save. PhotoPicker collects
 * photos into photoList, which the horizontal PhotoRecyclerAdapter shows, and the picker needs
 * onActivityResult passed on to it. The date is kept as yyyy-MM-dd in billDate and shown as
 * dd/MM/yyyy.
 */
package com.gardavik.activities.reimbrusement

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.reimbursement.PhotoRecyclerAdapter
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.utils.BillTypeUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.PhotoPicker
import com.gardavik.utils.StringUtils

import java.util.Calendar

/**
 * Adds one bill to a reimbursement claim, or edits one already in the claim. The bill goes back
 * to AddReimbursementActivity as the "DATA" extra of the result, with "IS_EDITABLE" telling an
 * edit from a new bill.
 */
class AddNewBillDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Intent for a new bill (isEditable false, data null) or for editing data.
         */
        fun newInstance(
            context: Context,
            billTypeList: ArrayList<BillTypeModel>,
            isEditable: Boolean,
            data: BillModel?
        ): Intent {
            val intent = Intent(context, AddNewBillDetailsActivity::class.java)
            intent.putParcelableArrayListExtra("BILL_TYPE_LIST", billTypeList)
            intent.putExtra("IS_EDITABLE", isEditable)
            // data may be null for a new bill; getParcelableExtra then returns null and the form
            // starts empty.
            intent.putExtra("DATA", data)
            return intent
        }
    }

    private val billTypeList = ArrayList<BillTypeModel>()
    private val photoList = ArrayList<FileModel>()
    private var billModel: BillModel? = null
    private var isEditable = false
    /**
     * Set only by the spinner callback or by matching the edited bill's type; saveBill refuses to
     * save while it is null.
     */
    private var selectedType: BillTypeModel? = null
    /**
     * Kept as yyyy-MM-dd, the format the bill is returned in; it stays null until a date is picked
     * or the edited bill has one, and is then saved as null.
     */
    private var billDate: String? = null

    private var contentManager: ContentManager? = null
    private var spinnerBillType: Spinner? = null
    private var tvMaxAmount: TextView? = null
    private var llDistance: LinearLayout? = null
    private var etDistance: EditText? = null
    private var etBillNumber: EditText? = null
    private var tvBillDate: TextView? = null
    private var etAmount: EditText? = null
    private var etDescription: EditText? = null
    private var ivAddPhoto: ImageView? = null
    private var btnSave: MaterialButton? = null
    private var rvPhotos: RecyclerView? = null
    private var photoRecyclerAdapter: PhotoRecyclerAdapter? = null
    /**
     * The callback adds each picked photo to photoList and refreshes photoRecyclerAdapter. The
     * lambda reads the adapter only when a photo arrives, so by then it holds the instance created
     * in setUpRecycler.
     */
    private val photoPicker: PhotoPicker = PhotoPicker(this, "Add photo", "BILL_") { photoPicker.addPhoto(it, photoList, photoRecyclerAdapter) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are read before the layout, so isEditable, billTypeList, billModel and
        // photoList already hold their values when the set-up overrides read them for the toolbar
        // title, spinner and fields.
        getDataFromBundle()
        setContentView(R.layout.activity_add_new_bill_details)
    }

    private fun getDataFromBundle() {
        intent.getParcelableArrayListExtra<BillTypeModel>("BILL_TYPE_LIST")?.let { billTypeList.addAll(it) }
        isEditable = intent.getBooleanExtra("IS_EDITABLE", false)
        billModel = intent.getParcelableExtra("DATA")
        // The edited bill's photos are put into photoList, which the adapter shows and saveBill
        // copies from.
        billModel?.billPhotos?.let { photoList.addAll(it) }
    }

    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolbar)
        // The title depends on isEditable, which getDataFromBundle set from the intent.
        supportActionBar?.title = if (isEditable) "Edit Bill" else "Add Bill"
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager?.hideLoader()
        spinnerBillType = findViewById(R.id.spinner_bill_type)
        tvMaxAmount = findViewById(R.id.tv_max_amount)
        llDistance = findViewById(R.id.ll_distance)
        etDistance = findViewById(R.id.et_distance)
        etBillNumber = findViewById(R.id.et_bill_number)
        tvBillDate = findViewById(R.id.tv_bill_date)
        etAmount = findViewById(R.id.et_amount)
        etDescription = findViewById(R.id.et_description)
        ivAddPhoto = findViewById(R.id.iv_add_photo)
        btnSave = findViewById(R.id.btn_save)
        rvPhotos = findViewById(R.id.rv_photos)
    }

    override fun initialiseListener() {
        tvBillDate?.setOnClickListener(this)
        ivAddPhoto?.setOnClickListener(this)
        btnSave?.setOnClickListener(this)
        // The amount is worked out again only when focus leaves the distance field, not on every
        // keystroke.
        etDistance?.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) calculateAmountFromDistance() }
    }

    override fun setUpRecycler() {
        photoRecyclerAdapter = PhotoRecyclerAdapter(photoList)
        rvPhotos?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvPhotos?.adapter = photoRecyclerAdapter
    }

    override fun setData() {
        // Each spinner choice stores the type and lets BillTypeUtils show its maximum amount and,
        // for rate types, the distance row.
        BillTypeUtils.setTypeSpinner(this, spinnerBillType, billTypeList) { type ->
            selectedType = type
            onTypeSelected()
        }

        billModel?.let { model ->
            BillTypeUtils.selectType(spinnerBillType, billTypeList, model)?.let { type ->
                selectedType = type
                onTypeSelected()
            }
            etBillNumber?.setText(StringUtils.checkEmptyOrNull(model.billNum))
            // A NaN amount or distance leaves its field blank instead of showing "NaN".
            model.billAmount?.let { if (!it.isNaN()) etAmount?.setText(it.toString()) }
            model.distance?.let { if (!it.isNaN()) etDistance?.setText(it.toString()) }
            etDescription?.setText(StringUtils.checkEmptyOrNull(model.description))
            // The date is copied only when it is non-empty; otherwise billDate stays null and the
            // label keeps its layout text.
            if (StringUtils.checkEmptyOrNull(model.date).isNotEmpty()) {
                billDate = model.date
                tvBillDate?.text = DateUtils.getFormattedDate(model.date, "yyyy-MM-dd", "dd/MM/yyyy")
            }
        }
    }

    private fun onTypeSelected() {
        BillTypeUtils.showType(selectedType, tvMaxAmount, llDistance, etDistance, etAmount, true)
    }

    private fun calculateAmountFromDistance() {
        // Does nothing without a selected type, or for a type with no rate.
        val type = selectedType ?: return
        if (!BillTypeUtils.hasRate(type)) return
        val distance = StringUtils.strToDouble(etDistance?.text.toString().trim())
        // The amount is distance times rate to two decimals; for example, distance "12.5" at rate
        // "8" gives 12.5 × 8 = 100.0, written as "100.00".
        etAmount?.setText(String.format("%.2f", distance * StringUtils.strToDouble(type.rate ?: "")))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_bill_date -> showDatePicker()
            R.id.iv_add_photo -> photoPicker.pick()
            R.id.btn_save -> saveBill()
        }
    }

    private fun saveBill() {
        // The checks run in this order: type chosen, distance above zero for rate types, amount
        // above zero, amount within the type's maximum. The first one that fails shows a toast and
        // keeps the screen open.
        val type = selectedType
        if (type == null) {
            Toast.makeText(this, "Please select bill type", Toast.LENGTH_SHORT).show()
            return
        }
        var distance: Double? = null
        if (BillTypeUtils.hasRate(type)) {
            distance = StringUtils.strToDouble(etDistance?.text.toString().trim())
            if (distance <= 0) {
                Toast.makeText(this, "Please enter distance", Toast.LENGTH_SHORT).show()
                return
            }
            // Rewrites etAmount from distance and rate, so for rate types any amount typed by hand
            // is replaced before it is read below.
            calculateAmountFromDistance()
        }
        val amount = StringUtils.strToDouble(etAmount?.text.toString().trim())
        if (amount <= 0) {
            Toast.makeText(this, "Please enter bill amount", Toast.LENGTH_SHORT).show()
            return
        }
        val maxAmount = type.maxAmount
        // A missing, NaN, zero or negative maximum means no cap. With a maximum of 500.0, an
        // amount of 650.0 is refused and 500.0 is accepted.
        if (maxAmount != null && !maxAmount.isNaN() && maxAmount > 0 && amount > maxAmount) {
            Toast.makeText(this, "Bill amount can't be greater than Rs. $maxAmount", Toast.LENGTH_SHORT).show()
            return
        }

        // distance and rate stay null for types without a rate, and a missing maximum is saved as
        // 0.0. billPhotos gets a new ArrayList, so later changes to photoList don't reach the
        // returned bill.
        val bill = BillModel(
            billTypeName = type.name,
            billTypeId = type.id,
            billNum = etBillNumber?.text.toString().trim(),
            date = billDate,
            billAmount = amount,
            maxAmount = maxAmount ?: 0.0,
            description = etDescription?.text.toString().trim(),
            billPhotos = ArrayList(photoList),
            distance = distance,
            rate = if (BillTypeUtils.hasRate(type)) StringUtils.strToDouble(type.rate ?: "") else null,
            isLinkedWithOd = type.isLinkedWithOd
        )
        // Carries the edited bill's id over; for a new bill billModel is null, and so is the id.
        bill.id = billModel?.id

        val result = Intent()
        result.putExtra("DATA", bill)
        // Returns the same flag the screen was opened with, so the receiver can tell an edit from
        // a new bill.
        result.putExtra("IS_EDITABLE", isEditable)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        // The picker opens on today's date.
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            // The picker's month is zero-based.
            billDate = DateUtils.getFormattedDate("$day/${month + 1}/$year", "dd/MM/yyyy", "yyyy-MM-dd")
            // The label is shown as dd/MM/yyyy, while billDate above keeps yyyy-MM-dd.
            tvBillDate?.text = DateUtils.getFormattedDate("$day/${month + 1}/$year", "dd/MM/yyyy", "dd/MM/yyyy")
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        // Dates after today can't be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to photoPicker, the object whose pick() started the photo request
        // from this activity.
        photoPicker.onActivityResult(requestCode, resultCode, data)
    }
}
