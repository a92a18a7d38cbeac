/*
 * ViewModel for the week-off screens. It requests a user's week-off list, the days open for
 * applying, departments and approver listings, and it submits applications and approve or reject
 * decisions. Every hit method passes its arguments unchanged to UserWeekOffRepo. Every getter
 * returns a MutableLiveData field owned by that repository, so callers observe a getter and then
 * trigger its request. Month, year and week travel as strings and are not checked here.
 */
package com.gardavik.viewmodels.weekOff

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.models.weekOff.UserWeekOffModel
import com.gardavik.repos.weekOff.UserWeekOffRepo

/**
 * Keeps no field besides the repository, so all observable state lives there and is shared by
 * anything else built on the same repository.
 */
class UserWeekOffViewModel(private val userWeekOffRepo: UserWeekOffRepo) : ViewModel() {

    fun hitUserWeekOffListApi(context: Context, month: String, year: String) {
        userWeekOffRepo.hitUserWeekOffListApi(context, month, year)
    }

    fun hitApplyWeekOffDayListingApi(context: Context, month: String, year: String) {
        userWeekOffRepo.hitApplyWeekOffDayListingApi(context, month, year)
    }

    fun getWeekOffListMutable(): MutableLiveData<ArrayList<UserWeekOffModel>> {
        return userWeekOffRepo.userWeekOffMutableList
    }

    /**
     * Returns the same object as getApproverWeekOffDayListApi, so an observer attached through
     * either getter sees every value posted to that field, whichever day-listing call posts it.
     */
    fun getApplyWeekOffDaysMutable(): MutableLiveData<ArrayList<ApplyWeekOffDayModel>> {
        return userWeekOffRepo.applyWeekOffDateMutableList
    }

    fun hitApplyWeekOffApi(
        context: Context,
        month: String,
        year: String,
        set: Set<HashMap<String, String>>
    ) {
        userWeekOffRepo.hitApplyWeekOffApi(context, month, year, set)
    }

    fun hitDepartmentByCompanyApi(context: Context) {
        userWeekOffRepo.hitDepartmentByCompanyApi(context)
    }

    fun getDepartmentByCompanyIdMutable(): MutableLiveData<ArrayList<UserIdNameModel>> {
        return userWeekOffRepo.departmentMutableList
    }

    /**
     * Nine values are forwarded by position in their declared order. Most of them are Strings, so
     * swapping two would still compile and send the wrong parameters.
     */
    fun hitWeekOffApproverListingApi(
        context: Context,
        month: String,
        year: String,
        departmentId: String,
        pageNo: Int,
        pageSize: Int,
        search: String,
        week: String,
        siteId: String
    ) {
        userWeekOffRepo.hitWeekOffApproverListingApi(
            context,
            month,
            year,
            departmentId,
            pageNo,
            pageSize,
            search,
            week,
            siteId
        )
    }

    fun getApproverWeekOffListing(): MutableLiveData<ArrayList<ApproverWeekOffModel>> {
        return userWeekOffRepo.approverWeekOffMutableList
    }

    /**
     * A single shared String holder, and this class does not tag which request a message belongs
     * to.
     */
    fun getOnFailedMutable(): MutableLiveData<String> {
        return userWeekOffRepo.onFailedMutable
    }

    fun hitApproveWeekOffDayListingApi(
        context: Context,
        employeeId: String,
        month: String,
        year: String,
        week: String
    ) {
        userWeekOffRepo.hitApproveWeekOffDayListingApi(context,
            employeeId,month,year,week)
    }


    fun getApproverWeekOffDayListApi(): MutableLiveData<ArrayList<ApplyWeekOffDayModel>> {
        return userWeekOffRepo.applyWeekOffDateMutableList
    }

    /**
     * approvedDate may be null and is forwarded as null, while the other seven values pass through
     * unchanged.
     */
    fun hitApproveOrRejectApi(
        context: Context,
        employeeId: String,
        month: String,
        year: String,
        week: String,
        stateActionId: String,
        appliedDate: String,
        approvedDate: String?
    ) {
        userWeekOffRepo.hitApproveOrRejectApi(context,employeeId,month,year,week,stateActionId,appliedDate,approvedDate)
    }

    /**
     * The only getter here that exposes a Boolean result instead of list data.
     */
    fun getApplyResultMutable(): MutableLiveData<Boolean> {
        return userWeekOffRepo.applyResultMutableList
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val userWeekOffRepo: UserWeekOffRepo) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored: any request returns a UserWeekOffViewModel, and the annotation
         * above silences the unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserWeekOffViewModel(userWeekOffRepo) as T
        }
    }
}
