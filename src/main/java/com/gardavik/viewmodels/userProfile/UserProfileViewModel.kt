/*
 * ViewModel for document types, employee documents and profile updates that adds no logic of its
 * own over UserProfileRepo. Each hit method forwards its arguments to the matching repository
 * call. Each getter returns the repository's own MutableLiveData field, so the screen observes a
 * getter and then triggers the matching hit.
 */
package com.gardavik.viewmodels.userProfile

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.userProfile.DocumentTypeModel
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.repos.userProfile.UserProfileRepo
import org.json.JSONArray

/**
 * Holds only the repository, so two instances built on one repository share the same LiveData
 * objects.
 */
class UserProfileViewModel(private val userProfileRepo: UserProfileRepo) : ViewModel() {

    fun getDocumentTypeApiMutable(): MutableLiveData<ArrayList<DocumentTypeModel>> {
        return userProfileRepo.documentTypeModelMutable
    }

    fun getDocumentListApiMutable(): MutableLiveData<ArrayList<EmpDocumentDetail>> {
        return userProfileRepo.documentListModelMutable
    }


    fun hitDocumentTypeApi(context: Context) {
        userProfileRepo.hitDocumentTypeApi(context)
    }

    fun hitDocumentTypeListApi(context: Context) {
        userProfileRepo.hitDocumentTypeListApi(context)
    }

    fun putProfileUpdateApiMutable(): MutableLiveData<JSONArray> {
        return userProfileRepo.profileUpdateMutable
    }

    /**
     * The list reference goes to the repository as is, not as a copy.
     */
    fun hitProfileUpdateApi(
        context: Context,
        fileModelArrayList: ArrayList<FileLoanModel>
    ){
        userProfileRepo.hitProfileUpdateApi(context,fileModelArrayList)
    }


    @Suppress("UNCHECKED_CAST")
    class Factory(private val userProfileRepo: UserProfileRepo) : ViewModelProvider.Factory {

        /**
         * modelClass is never read: every request yields a UserProfileViewModel, and the
         * annotation above silences the unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserProfileViewModel(userProfileRepo) as T
        }
    }

}
