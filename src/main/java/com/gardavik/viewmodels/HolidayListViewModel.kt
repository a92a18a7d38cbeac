/*
 * Passes holiday list and login banner requests to HolidayListRepo and exposes the repo's LiveData
 * fields. Each hit method returns nothing; its result, or a holiday failure message, is observed
 * through the matching getter.
 */
package com.gardavik.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardavik.models.HolidayModel
import com.gardavik.models.loginImage.LoginImageBannerModel
import com.gardavik.repos.hr.HolidayListRepo
import java.util.ArrayList

class HolidayListViewModel(
    private val holidayListRepo: HolidayListRepo
) : ViewModel() {

    /**
     * isActive is forwarded unchanged to the repo's hitAllHolidayListApi.
     */
    fun hitHolidayListApi(context: Context, isActive: Boolean) {
        holidayListRepo.hitAllHolidayListApi(context,isActive)
    }

    fun getHolidayListMutable(): MutableLiveData<ArrayList<HolidayModel>> {
        return holidayListRepo.holidayListMutable
    }

    /**
     * The failure message belongs to the holiday list request, read from the repo's
     * holidayOnFailedMutable.
     */
    fun getOnFailedMutable(): MutableLiveData<String> {
        return holidayListRepo.holidayOnFailedMutable
    }

    fun hitLoginBannerImageApi(context: Context){
        holidayListRepo.hitLoginBannerImageApi(context)
    }

    fun getLoginBannerImageMutable(): MutableLiveData<LoginImageBannerModel>{
        return holidayListRepo.loginImageBannerModelMutable
    }

    class Factory(
        private val holidayListRepo: HolidayListRepo
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, so this factory always returns a HolidayListViewModel cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HolidayListViewModel(holidayListRepo) as T
        }

    }
}
