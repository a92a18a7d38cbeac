/*
 * Shows a user's reimbursements, the details of one reimbursement and its trail by forwarding each
 * request to a ReimbursementRepo and exposing the repo's LiveData fields through getters. Nothing
 * is cached here: each getter returns the repo's current object. Answers reach the screen only
 * through those fields. The Factory supplies the repo when the framework builds this ViewModel.
 */
package com.gardavik.viewmodels.reimbursement

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.models.taskmanagement.TaskTrailModel
import com.gardavik.repos.reimbursement.ReimbursementRepo

class UserReimbursementListViewModel(val reimbursementRepo: ReimbursementRepo) : ViewModel() {


    val reimbursementListMutable: MutableLiveData<ArrayList<ReimbursementModel>>
        get() = reimbursementRepo.reimbursementListMutable

    val reimbursementTrailMutable: MutableLiveData<ArrayList<TaskTrailModel>>
        get() = reimbursementRepo.reimbursementTrailMutable

    val reimbursementDetailsMutable: MutableLiveData<ReimbursementModel?>
        get() = reimbursementRepo.reimbursementDetailsMutable

    val pendingReimbursementListMutable: MutableLiveData<ArrayList<ReimbursementModel>>
        get() = reimbursementRepo.pendingReimbursementListMutable

    /**
     * isPending defaults to false but comes before siteId, which has no default, so a caller that
     * leaves isPending out must pass siteId by name.
     */
    fun getReimbursementApi(
        context: Context,
        fromDate: String,
        callerType: String,
        isPending: Boolean = false,
        siteId: String
    ) {
        reimbursementRepo.getReimbursementListApiCall(
            context,
            fromDate,
            callerType,
            isPending,
            siteId
        )
    }


    fun getReimbursementTrailApiCall(
        reimbursementId: String,
        callerType: String,
        siteId: String
    ) {
        reimbursementRepo.getReimbursementTrailApiCall(
            reimbursementId,
            callerType,
            siteId
        )
    }

    fun getReimbursementDetailsByIdApiCall(reimbursementId: String, callerType: String) {
        reimbursementRepo.getReimbursementDetailsByIdApiCall(reimbursementId, callerType)
    }

    class Factory(val reimbursementRepo: ReimbursementRepo) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserReimbursementListViewModel(reimbursementRepo) as T
        }
    }
}
