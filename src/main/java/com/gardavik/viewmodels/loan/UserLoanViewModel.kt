/*
 * Exposes loan operations to the UI by forwarding each hit call, with its Context and arguments
 * unchanged, to the UserLoanRepo given at construction, and by handing back the repo's own
 * MutableLiveData fields from the get methods. The view model keeps no state of its own. A screen
 * starts a request through a hit method and reads the outcome by observing the matching LiveData,
 * while failure text comes through getOnFailedMutable. The nested Factory supplies the repo, since
 * ViewModelProvider cannot build this class without a constructor argument.
 */
package com.gardavik.viewmodels.loan

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.ContentStatusModel
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.InitialButtonStateModel
import com.gardavik.models.loan.LoanInterestModel
import com.gardavik.models.loan.LoanMonthlyInstallmentModel
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.models.loan.RepaymentModeModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.repos.loan.UserLoanRepo

import java.util.ArrayList

/**
 * Holds only the repo reference, so every view model built over the same repo exposes and observes
 * the very same LiveData objects.
 */
internal class UserLoanViewModel(private val userLoanRepo: UserLoanRepo) : ViewModel()
{
    fun getLoanInterestMutableList(): MutableLiveData<ArrayList<LoanInterestModel>>
    {
        // Returns the repo's instance itself, so a value set on it by the repo or by any holder is
        // seen by every observer of that repo.
        return userLoanRepo.loanInterestModelMutable
    }

    fun hitGetInterestApplyUserLoanApi(context: Context , engineEntityId: String)
    {
        userLoanRepo.hitGetInterestApplyUserLoanApi(context, engineEntityId)
    }

    fun hitDeleteDocumentApi(context: Context, userType: String, fileModel: FileLoanModel)
    {
        userLoanRepo.hitDeleteDocumentApi(context, userType, fileModel)
    }

    fun getDeleteDocumentMutable(): MutableLiveData<ContentStatusModel>
    {
        // LiveData hands its last stored value to a new observer at once, so a result from an
        // earlier delete can be delivered again when a screen subscribes anew.
        return userLoanRepo.deleteDocumentResponseMutable
    }

    fun hitGetRepaymentModeTypeApi(context: Context , engineEntityId: String)
    {
        userLoanRepo.hitGetRepaymentModeApi(context, engineEntityId)
    }

    fun getRepaymentModeTypeMutable(): MutableLiveData<ArrayList<RepaymentModeModel>>
    {
        return userLoanRepo.repaymentModeMutable
    }

    fun hitGetDocTypeListApi(context: Context , engineEntityId: String)
    {
        userLoanRepo.hitGetDocTypeListApi(context, engineEntityId)
    }

    fun hitInitialButtonStateApi(context: Context , engineEntityId: String)
    {
        userLoanRepo.hitInitialButtonStateApi(context, engineEntityId)
    }

    fun hitGetPaymentModeApi(context: Context, engineEntityId: String)
    {
        userLoanRepo.hitGetPaymentModeApi(context, engineEntityId)
    }

    fun getPaymentModeMutable(): MutableLiveData<ArrayList<UserIdNameModel>>
    {
        return userLoanRepo.paymentModeResponseMutable
    }

    fun getInitialButtonStateMutable(): MutableLiveData<ArrayList<InitialButtonStateModel>>
    {
        return userLoanRepo.initialButtonStateResponseMutable
    }

    fun getMonthlyInstallmentMutable(): MutableLiveData<ArrayList<LoanMonthlyInstallmentModel>>
    {
        return userLoanRepo.monthlyInstallmentMutable
    }

    fun getDocTypeListMutable(): MutableLiveData<ArrayList<UserIdNameModel>>
    {
        return userLoanRepo.loanDocModelMutable
    }

    fun hitAllLoanOrAdvanceMainListApi(context: Context, pageNo: Int, pageSize: Int,
                                       userType: String ,searchStr : String,
                                       engineEntityId: String)
    {
        // pageNo and pageSize go through without any check, so their allowed range and whether
        // pages count from zero or one are decided by the repo.
        userLoanRepo.hitAllLoanOrAdvanceMainListApi(context, pageNo, pageSize,
            userType,searchStr,engineEntityId)
    }

    fun getOnFailedMutable(): MutableLiveData<String>
    {
        // Failure messages come as plain strings on this LiveData, kept apart from the result
        // LiveData returned by the other getters.
        return userLoanRepo.userOnFailedMutable
    }

    fun getUserLoanListMutable(): MutableLiveData<ArrayList<UserLoanModel>>
    {
        return userLoanRepo.userLoanModelMutable
    }

    fun hitCalculateLoanApi(context: Context, amount: Double,
                            noOfInstallments: Int,
                            rateOfInterest: String,
                            interestTypeId: Int)
    {
        userLoanRepo.hitCalculateLoanApi(context, amount, noOfInstallments,
            rateOfInterest, interestTypeId)
    }

    fun hitCreateLoanApi(context: Context, amountRequiredOn: String,
                         interestRate: String, installmentAmount: String,
                         requestAmount: String, repaymentStartDate: String,
                         repaymentEndDate: String, purpose: String,
                         fileList: ArrayList<FileLoanModel>,
                         engineEntityId: String, noOfInstallments: String,

                         docId: String,paymentModeId: String,
                         buttonId: String, repaymentModeTypeId: String,
                         loanId: String, isUpdate: Boolean,
                         interestTypeId: String, loanInterestRateId: String,
                         requestedForId: String,
                         userType: String, userRequestAmount: String,
                         isNextStateIsInitial: Boolean)
    {
        // Arguments are passed strictly by position in their declared order; since most are
        // Strings, swapping two of them here or in the repo's signature still compiles but sends
        // the wrong values.
        userLoanRepo.hitCreateLoanApi(context, amountRequiredOn, interestRate,
            installmentAmount, requestAmount,
            repaymentStartDate, repaymentEndDate, purpose,
            fileList,engineEntityId, noOfInstallments, docId,
            paymentModeId, buttonId, repaymentModeTypeId,loanId,
            isUpdate, interestTypeId, loanInterestRateId,requestedForId,
            userType,userRequestAmount, isNextStateIsInitial)
    }

    fun getLoanCreatedApiMutable(): MutableLiveData<ContentStatusModel>
    {
        return userLoanRepo.loanCreationResponseMutable
    }

    fun hitAppliedLoanDetailsApi(context: Context , engineEntityId: String,
                                 loanId: String , userType: String)
    {
        userLoanRepo.hitAppliedLoanDetailsApi(context, engineEntityId, loanId,userType)
    }

    fun getAppliedLoanDetailsMutable(): MutableLiveData<UserLoanModel>
    {
        return userLoanRepo.getLoanDetailsMutable
    }

    fun getLoanRepaymentByIdMutable(): MutableLiveData<ArrayList<LoanTableModel>>
    {
        return userLoanRepo.getRepaymentDetailsMutable
    }

    fun hitLoanRepaymentById(context: Context , loanId: String , engineEntityId: String)
    {
        userLoanRepo.hitLoanRepaymentById(context, loanId, engineEntityId)
    }

    /**
     * Factory for creating [UserLoanViewModel]
     * @param userLoanRepo the data source
     */
    internal class Factory(private val userLoanRepo: UserLoanRepo) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T
        {
            // modelClass is never read: each call builds a fresh UserLoanViewModel over the same
            // repo, and the unchecked cast returns it as whatever T was requested, so the result
            // is usable only when T is UserLoanViewModel or a supertype.
            return (UserLoanViewModel(userLoanRepo) as T)
        }
    }
}
