/*
 * Adds a reimbursement claim by passing screen requests to an AddReimbursementRepo and handing
 * back the repo's own LiveData objects for the screen to observe. Each getter reads the repo field
 * on every access, so observers attach to whatever instance the repo holds at that moment. This
 * class keeps no state of its own. Results of the calls below come back only through those
 * LiveData fields, not as return values. The nested Factory puts the repo into the ViewModel,
 * because the framework's default factory needs a no-argument constructor.
 */
package com.gardavik.viewmodels.reimbursement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.repos.reimbursement.AddReimbursementRepo

class AddReimbursementViewModel(val addReimbursementRepo: AddReimbursementRepo) : ViewModel() {

    val billTypeListMutable: MutableLiveData<ArrayList<BillTypeModel>>
        get() = addReimbursementRepo.billTypeListMutable
    val addSuccessMessageMutable: MutableLiveData<String>
        get() = addReimbursementRepo.successAddReimburseMutable

    val voucherConfigMutable: MutableLiveData<Boolean>
        get() = addReimbursementRepo.voucherConfigMutable


    fun getBillTypeListApiCall(odId: String, callerType: Int) {
        addReimbursementRepo.getReimbursementTypeApiCall(odId, callerType)
    }

    fun callVoucherConfigApiCall() {
        addReimbursementRepo.getConfigApiCall()
    }

    fun uploadBillApiCall(
        totalBillList: ArrayList<BillModel>,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        voucher: String?
    ) {
        // Passes a fixed 0 as the third argument, and forwards voucher as it is, even when it is
        // null.
        addReimbursementRepo.uploadBillPhoto(
            totalBillList,
            0,
            appliedOn,
            appliedFromDate,
            appliedToDate,
            voucher
        )
    }

    fun uploadBillApiCallV2(
        isEditable: Boolean,
        totalBillList: ArrayList<BillModel>,
        appliedOn: String,
        appliedFromDate: String,
        appliedToDate: String,
        odId: String,
        expenseId: String
    ) {
        // Unlike the first upload call, this one takes isEditable, odId and expenseId in place of
        // a voucher, and again passes a fixed 0, here as the third argument.
        addReimbursementRepo.uploadBillPhotoV2(
            isEditable,
            totalBillList,
            0,
            appliedOn,
            appliedFromDate,
            appliedToDate,
            odId,
            expenseId
        )
    }

    class Factory(val addReimbursementRepo: AddReimbursementRepo) :
        ViewModelProvider.Factory {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddReimbursementViewModel(addReimbursementRepo) as T
        }
    }
}
