/*
 * Adds or replaces one ODRequestModel in the user OD list kept by PreferenceUtils. It reads the
 * stored list, changes it in memory and writes the whole list back with saveUserODList.
 */
package com.gardavik.utils

import android.content.Context
import com.gardavik.models.hr.ODRequestModel
import java.util.ArrayList

class AddOdUserModelClass {

    fun addUserODModel(
        callerType: Int,
        odRequestModel: ODRequestModel,
        context: Context,
    ){
        // A callerType of 1 appends the request. Any other value takes the update branch, which
        // matches entries by id.
        if (callerType == 1){
            if (PreferenceUtils.getUserODList(context)!=null){
                // A null or empty stored list is replaced by a new list holding only this request.
                // A non-empty list gets the request added at its end.
                if (PreferenceUtils.getUserODList(context).size>0){
                    val odModel = PreferenceUtils.getUserODList(context)
                    odModel.add(odRequestModel)
                    PreferenceUtils.saveUserODList(context,odModel)
                }else{
                    val odModel = ArrayList<ODRequestModel>()
                    odModel.add(odRequestModel)
                    PreferenceUtils.saveUserODList(context,odModel)
                }
            }else{
                val odModel = ArrayList<ODRequestModel>()
                odModel.add(odRequestModel)
                PreferenceUtils.saveUserODList(context,odModel)
            }
        }else{
            //update: replace the entry with the same id
            if (PreferenceUtils.getUserODList(context)!=null){
                // In update mode, a null or empty stored list is left as it is, so the request is
                // not saved at all.
                if (PreferenceUtils.getUserODList(context).size>0){
                    val odModel = PreferenceUtils.getUserODList(context)
                    var index = -1
                    // The last matching id wins; if none matches, nothing is removed and the
                    // request is appended at the end.
                    for (i in 0 until odModel.size){
                        if (odRequestModel.id == odModel[i].id){
                            index = i
                        }
                    }
                    // Removing and then appending moves the updated entry to the end of the list.
                    // For example, [A(id 1), B(id 2)] updated with id 1 becomes [B, A'].
                    if (index >= 0) odModel.removeAt(index)
                    odModel.add(odRequestModel)
                    PreferenceUtils.saveUserODList(context,odModel)
                }
            }
        }
    }
}
