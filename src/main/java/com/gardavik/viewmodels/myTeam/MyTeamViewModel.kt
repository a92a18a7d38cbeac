/*
 * Gives the team screens two paged attendance queries, one by month and year and one by a single
 * date, by forwarding the hit calls to MyTeamRepo and returning that repo's LiveData for the
 * results.
 */
package com.gardavik.viewmodels.myTeam

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.myTeam.DailyAttendanceModel
import com.gardavik.models.myTeam.MyTeamResponseModel
import com.gardavik.repos.myTeam.MyTeamRepo

class MyTeamViewModel(private val myTeamRepo: MyTeamRepo) : ViewModel()
{

    /*
    * hit teams attendance api
    * the paged attendance list of the team is posted to the repo's response data
    * */
    fun hitMyTeamAttendanceApi(context: Context, pageNo: Int, pageSize: Int, month: Int, year: Int, sortByName: Boolean)
    {
        // Returning the repo call only passes along Unit; the caller gets nothing from it and
        // reads the page from getMyTeamAttendanceResponse.
        return myTeamRepo.hitMyTeamAttendanceApi(context, pageNo, pageSize, month, year, sortByName)
    }

    fun getMyTeamAttendanceResponse(): MutableLiveData<MyTeamResponseModel>
    {
        return myTeamRepo.myTeamResponseMutable
    }

    fun hitMyTeamDailyAttendanceApi(context: Context, pageNo: Int, pageSize: Int, date: String)
    {
        // date is passed on as a raw String with no parsing here, so its format is whatever the
        // repo accepts.
        return myTeamRepo.hitMyTeamDailyAttendanceApi(context, pageNo, pageSize, date)
    }

    fun getMyTeamDailyAttendanceResponse(): MutableLiveData<DailyAttendanceModel>
    {
        return myTeamRepo.myTeamDailyAttendanceResponseMutable
    }

    /**
     * Factory for creating [MyTeamViewModel]
     * @param myTeamRepo the data source
     */
    class Factory(private val myTeamRepo: MyTeamRepo) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T
        {
            // modelClass is ignored; each call wraps the same repo in a new MyTeamViewModel and
            // casts it unchecked to T.
            return (MyTeamViewModel(myTeamRepo) as T)
        }
    }

}
