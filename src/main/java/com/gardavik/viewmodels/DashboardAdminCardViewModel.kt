/*
 * Forwards the dashboard card request to DashboardAdminCardRepo and exposes the repo's
 * MutableLiveData. Results therefore reach observers through that LiveData, not as a return value
 * from hitDashboardAdminApi.
 */
package com.gardavik.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardavik.models.DashboardAdminModel
import com.gardavik.repos.DashboardAdminCardRepo
import java.util.ArrayList

class DashboardAdminCardViewModel(
    private val dashboardAdminCardRepo: DashboardAdminCardRepo
) : ViewModel(){

    fun hitDashboardAdminApi(context: Context){
        dashboardAdminCardRepo.hitDashboardCardApi(context)
    }

    fun getDashboardAdminApiMutableList(): MutableLiveData<ArrayList<DashboardAdminModel>>{
        return dashboardAdminCardRepo.dashboardAdminModelMutableList
    }

    class Factory(
        private val dashboardAdminCardRepo: DashboardAdminCardRepo
    ): ViewModelProvider.Factory{
        /**
         * modelClass is ignored and this ViewModel is always built. The unchecked cast only works
         * when this class is the one requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DashboardAdminCardViewModel(dashboardAdminCardRepo) as T
        }
    }
}
