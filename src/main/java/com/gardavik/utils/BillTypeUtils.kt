/*
 * Shares the bill type handling of the bill forms. setTypeSpinner fills the type spinner and
 * reports each choice, and selectType chooses the type of an existing bill. showType then sets the
 * maximum label, the distance row and whether the amount may be typed, using hasRate to decide
 * whether the amount comes from distance.
 */
package com.gardavik.utils

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.gardavik.R
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel

/**
 * The bill type part of the bill forms (AddNewBillDetailsActivity, AddODExpenseDialog): the type
 * spinner and the limit of the chosen type; a type with a rate is claimed by distance.
 */
object BillTypeUtils {

    /** Fills spinner with "Select" and the type names; onSelected gets the type, null for "Select". */
    fun setTypeSpinner(context: Context, spinner: Spinner?, types: List<BillTypeModel>, onSelected: (BillTypeModel?) -> Unit) {
        val names = ArrayList<String>()
        // "Select" takes position 0, so spinner positions run one ahead of types: position 3 means
        // types[2].
        names.add("Select")
        // A null name is shown as the text "null".
        types.forEach { names.add(it.name.toString()) }
        spinner?.adapter = ArrayAdapter(context, R.layout.spinner_item_simple, names)
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onSelected(if (position == 0) null else types[position - 1])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /** Selects the type of model in spinner and returns it; null when it is not among types. */
    fun selectType(spinner: Spinner?, types: List<BillTypeModel>, model: BillModel): BillTypeModel? {
        // The first type matching either by id or by a case-insensitive name wins; if both names
        // are null they count as equal.
        val index = types.indexOfFirst {
            (model.billTypeId != null && it.id == model.billTypeId) || it.name.equals(model.billTypeName, true)
        }
        if (index < 0) return null
        // One is added to the index to step past the "Select" entry.
        spinner?.setSelection(index + 1)
        return types[index]
    }

    /**
     * Shows the limit of type; a type with a rate shows the distance row and its amount follows
     * distance times rate, else the amount is typed when amountEnabled. Returns whether it has a rate.
     */
    fun showType(
        type: BillTypeModel?,
        tvMaxAmount: TextView?,
        llDistance: View?,
        etDistance: EditText?,
        etAmount: EditText?,
        amountEnabled: Boolean
    ): Boolean {
        if (type == null) {
            tvMaxAmount?.text = ""
            llDistance?.visibility = View.GONE
            etAmount?.isEnabled = amountEnabled
            return false
        }
        val maxAmount = type.maxAmount
        // The maximum is shown only when it is a positive number; null, NaN and 0 leave the label
        // empty, while 500.0 gives "Max Amount: Rs. 500.0".
        tvMaxAmount?.text = if (maxAmount != null && !maxAmount.isNaN() && maxAmount > 0) "Max Amount: Rs. $maxAmount" else ""
        if (hasRate(type)) {
            llDistance?.visibility = View.VISIBLE
            etDistance?.hint = "Distance (${StringUtils.checkEmptyOrNull(type.unit)}) @ Rs. ${type.rate}"
            // The amount is locked because it is worked out from distance times rate rather than
            // typed.
            etAmount?.isEnabled = false
            return true
        }
        llDistance?.visibility = View.GONE
        etAmount?.isEnabled = amountEnabled
        return false
    }

    fun hasRate(type: BillTypeModel): Boolean {
        // The rate is text; a null rate is converted as an empty string, and only a value above
        // zero counts as a rate.
        return StringUtils.strToDouble(type.rate ?: "") > 0
    }
}
