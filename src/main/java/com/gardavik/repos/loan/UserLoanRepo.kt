/*
 * Fetches and submits loan and advance records over HTTP and publishes the parsed results through
 * the public MutableLiveData fields, which callers observe because no hit method returns anything.
 * Each hit method builds a URL or a JSON body and passes it, with the bearer token from
 * StringUtils, to the request helper returned by volley(). Most bodies carry a tokenData object
 * holding the company and employee ids from AppUtils. On a reply, the listener compares the
 * top-level status with Status.Response.SUCCESS, turns the data payload into model objects and
 * posts them to that method's own field; any other status sends the server's message to
 * userOnFailedMutable. The methods share no state beyond those fields and AppUtils, so they can be
 * called in any order, and a newer result on a field replaces the older one for observers.
 */
package com.gardavik.repos.loan

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.models.ContentStatusModel
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.InitialButtonStateModel
import com.gardavik.models.loan.LoanInterestModel
import com.gardavik.models.loan.LoanMonthlyInstallmentModel
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.models.loan.RepaymentModeModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AppBaseRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the Context it was built with, but every hit method takes its own context parameter and
 * hands that one to the request helper.
 */
class UserLoanRepo(val context: Context) : AppBaseRepo() {

    /**
     * Interest rows (amount range, rate, installment bounds, type and tenure) from
     * hitGetInterestApplyUserLoanApi; only its onSuccess posts here, and only when the reply
     * contains a data array.
     */
    val loanInterestModelMutable = MutableLiveData<ArrayList<LoanInterestModel>>()
    /**
     * Document types as id-name pairs from hitGetDocTypeListApi; like the interest field, only
     * onSuccess writes it.
     */
    val loanDocModelMutable = MutableLiveData<ArrayList<UserIdNameModel>>()
    /**
     * One page of loan rows from hitAllLoanOrAdvanceMainListApi; onError posts null here, so
     * observers must accept a null list as well as an empty one.
     */
    val userLoanModelMutable = MutableLiveData<ArrayList<UserLoanModel>>()
    /**
     * Installment schedule rows returned by hitCalculateLoanApi; only onSuccess writes it.
     */
    val monthlyInstallmentMutable = MutableLiveData<ArrayList<LoanMonthlyInstallmentModel>>()
    /**
     * Shared by the add and the update branch of hitCreateLoanApi, and written on success and on
     * HTTP failure alike, so observers must tell outcomes apart by the status code inside the
     * model.
     */
    val loanCreationResponseMutable = MutableLiveData<ContentStatusModel>()
    /**
     * Result of hitDeleteDocumentApi; like the creation field it receives both success models and
     * error models built in onError.
     */
    val deleteDocumentResponseMutable = MutableLiveData<ContentStatusModel>()
    /**
     * Button states from hitInitialButtonStateApi; onError posts null here.
     */
    val initialButtonStateResponseMutable = MutableLiveData<ArrayList<InitialButtonStateModel>>()
    /**
     * Payment modes as id-name pairs from hitGetPaymentModeApi; onError posts null here.
     */
    val paymentModeResponseMutable = MutableLiveData<ArrayList<UserIdNameModel>>()
    /**
     * The single detailed loan from hitAppliedLoanDetailsApi; onError posts null, so a null value
     * here means the request itself failed.
     */
    val getLoanDetailsMutable = MutableLiveData<UserLoanModel>()
    /**
     * Installment rows from hitLoanRepaymentById; only onSuccess writes it.
     */
    val getRepaymentDetailsMutable = MutableLiveData<ArrayList<LoanTableModel>>()
    /**
     * Every hit method writes the server's message here when a reply arrives with a status other
     * than SUCCESS. It is set through value rather than postValue, so the change is immediate, and
     * LiveData only allows that call from the main thread.
     */
    val userOnFailedMutable = MutableLiveData<String>()
    /**
     * Repayment types from hitGetRepaymentModeApi, with every field of each row copied; only
     * onSuccess writes it.
     */
    val repaymentModeMutable = MutableLiveData<ArrayList<RepaymentModeModel>>()

    override fun cancelRequests() {
    }

    override fun cancelRequests(tag: String) {
    }


    override fun reset() {
    }

    /**
     * Deactivates one uploaded document by sending a PUT whose body wraps fileLoanModel.fileId in
     * an id array, together with token data. A normal reply with SUCCESS posts a
     * ContentStatusModel to deleteDocumentResponseMutable, a normal reply with another status goes
     * to userOnFailedMutable, and an HTTP failure also posts a model to
     * deleteDocumentResponseMutable.
     */
    fun hitDeleteDocumentApi(context: Context, userType: String, fileLoanModel: FileLoanModel) {
        val requestObject = JSONObject()
        // JSONObject.put throws only for a null key or a non-finite number. Any exception is
        // printed, and the request is still sent with whatever keys were added before it.
        try {

            val idArray = JSONArray()
            // The endpoint reads a list of ids, so the single fileId is wrapped in a one-element
            // array.
            idArray.put(fileLoanModel.fileId)

            requestObject.put("id", idArray)

            val tokenObject = JSONObject()
            tokenObject.put("companyId", AppUtils.myCompanyId())
            tokenObject.put("userId", AppUtils.myEmpId())
            // userType is compared ignoring case: "USER", "user" or "User" give userRoleId 2, and
            // any other text, for example "ADMIN", gives 1.
            if (userType.equals("USER", true)) {
                tokenObject.put("userRoleId", 2)
            } else {
                tokenObject.put("userRoleId", 1)
            }

            requestObject.put("tokenData", tokenObject)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The PUT helper takes the bearer token before the body, while executeGetRequest takes it
        // last and the POST helper takes it before the body with a single trailing flag; keep each
        // helper's argument order when editing.
        volley().executePutJsonRequest(context,
                "https://services.erp.example:81/api/financing/loan/v1/document/deactivate",
                StringUtils.bearerToken,
                requestObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        // A null response posts nothing to any field, so observers see no change.
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            // A missing status reads as 0 through optInt and is then compared like
                            // any other value.
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val contentStatusModel = ContentStatusModel(returnedStatus, response.optString("message"))
                                deleteDocumentResponseMutable.postValue(contentStatusModel)
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        // Maps the failure to a model. A 401 reply becomes (401, "Unauthorized"),
                        // a 500 reply becomes (500, "Something Went Wrong"), and a failure with no
                        // HTTP reply, such as a timeout, has a null networkResponse and becomes
                        // (0, "Something Went Wrong").
                        val contentStatusModel: ContentStatusModel? =
                                if (error?.networkResponse != null && error.networkResponse.statusCode == 401) {
                                    ContentStatusModel(error.networkResponse.statusCode,
                                            "Unauthorized")
                                } else {
                                    ContentStatusModel(error!!.networkResponse?.statusCode ?: 0,
                                            "Something Went Wrong")
                                }

                        deleteDocumentResponseMutable.postValue(contentStatusModel)
                    }
                },
                false,
                false)
    }


    /**
     * Fetches the payment modes for the current company by appending AppUtils.myCompanyId() to the
     * path of a GET. Each row becomes a UserIdNameModel that is posted to
     * paymentModeResponseMutable.
     */
    fun hitGetPaymentModeApi(context: Context,engineEntityId:String) {
        val paymentModeUrl: String = "https://services.erp.example:81/api/financing/advance_payment_mode/v1/get/" + AppUtils.myCompanyId()

        volley().executeGetRequest(context,
                paymentModeUrl,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                // A reply without a data array posts nothing, and an empty array
                                // posts an empty list.
                                val jsonArray = response.optJSONArray("data")
                                if (jsonArray != null) {
                                    val arrayList = arrayListOf<UserIdNameModel>()
                                    val length = jsonArray.length()

                                    for (i in 0 until length) {

                                        // The loop expects every element to be a JSON object: the
                                        // declared non-null type makes a null from optJSONObject
                                        // throw inside the callback.
                                        val jsonObject: JSONObject = jsonArray.optJSONObject(i)
                                        val loanInterestModel = UserIdNameModel()
                                        // optString turns a numeric id into its text, so a server
                                        // value of 7 is stored as "7".
                                        loanInterestModel.id = jsonObject.optString("id")
                                        loanInterestModel.name = jsonObject.optString("name")
                                        arrayList.add(loanInterestModel)

                                    }
                                    paymentModeResponseMutable.postValue(arrayList)
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        error?.printStackTrace()
                        // Posting null tells observers the request failed, as distinct from an
                        // empty list, which means the server returned no modes.
                        paymentModeResponseMutable.postValue(null)
                    }

                },
                false,
                false,
                StringUtils.bearerToken
                )
    }
    /**
     * Fetches the repayment types for the current company with a GET whose path ends in the
     * company id. Every field of each row, including audit fields, is copied into a
     * RepaymentModeModel, and the list is posted to repaymentModeMutable.
     */
    fun hitGetRepaymentModeApi(context: Context,engineEntityId:String) {
        val paymentModeUrl: String = "https://services.erp.example:81/api/financing/advance_repayment_type/v1/get/" + AppUtils.myCompanyId()

        volley().executeGetRequest(context,
                paymentModeUrl,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val jsonArray = response.optJSONArray("data")
                                if (jsonArray != null) {
                                    val arrayList = arrayListOf<RepaymentModeModel>()
                                    val length = jsonArray.length()

                                    for (i in 0 until length) {

                                        val jsonObject: JSONObject = jsonArray.optJSONObject(i)
                                        val loanInterestModel = RepaymentModeModel()
                                        loanInterestModel.id = jsonObject.optString("id")
                                        loanInterestModel.companyId = jsonObject.optString("companyId")
                                        loanInterestModel.createdBy = jsonObject.optString("createdBy")
                                        loanInterestModel.createdOn = jsonObject.optString("createdOn")
                                        loanInterestModel.name = jsonObject.optString("name")
                                        loanInterestModel.modifiedBy = jsonObject.optString("modifiedBy")
                                        loanInterestModel.modifiedOn = jsonObject.optString("modifiedOn")
                                        // optBoolean gives true for a JSON true or the text "true"
                                        // in any case, and false when the key is missing or holds
                                        // anything else.
                                        loanInterestModel.isPeriodApplicable = jsonObject.optBoolean("isPeriodApplicable")
                                        loanInterestModel.isActive = jsonObject.optBoolean("isActive")

                                        arrayList.add(loanInterestModel)

                                    }
                                    repaymentModeMutable.postValue(arrayList)
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                    }

                },
                false,
                false,
                StringUtils.bearerToken
                )
    }

    /**
     * Sends the site id, the given entity id and token data to the initial-state endpoint. Each
     * returned state becomes an InitialButtonStateModel with name, color code, alias, button text
     * and id, and the list is posted to initialButtonStateResponseMutable.
     */
    fun hitInitialButtonStateApi(context: Context,engineEntityId: String) {

        val requestObject = JSONObject()
        try {
            requestObject.put("siteId", AppUtils.mySiteId())
            requestObject.put("entityId", engineEntityId)

            val tokenObject = JSONObject()
            tokenObject.put("companyId", AppUtils.myCompanyId())
            tokenObject.put("userId", AppUtils.myEmpId())
            requestObject.put("tokenData", tokenObject)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The POST helper takes the bearer token before the body and only one trailing flag,
        // unlike the GET helper used elsewhere.
        volley().executeServicesPostRequest(context,
                "https://services.erp.example:81/api/financing/loan/initial_state",StringUtils.bearerToken,
                requestObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val jsonArray = response.optJSONArray("data")
                                if (jsonArray != null) {
                                    val arrayList = arrayListOf<InitialButtonStateModel>()
                                    val length = jsonArray.length()

                                    for (i in 0 until length) {

                                        val jsonObject: JSONObject = jsonArray.optJSONObject(i)
                                        val loanInterestModel = InitialButtonStateModel()
                                        // Only these five keys are read here; isActive and
                                        // isButtonRequired keep their model defaults for rows from
                                        // this call.
                                        loanInterestModel.name = jsonObject.optString("name")
                                        loanInterestModel.rgbColorCode = jsonObject.optString("rgbColorCode")

                                        loanInterestModel.alias = jsonObject.optString("alias")
                                        loanInterestModel.buttonText = jsonObject.optString("buttonText")
                                        loanInterestModel.id = jsonObject.optString("id")
                                        arrayList.add(loanInterestModel)

                                    }
                                    initialButtonStateResponseMutable.postValue(arrayList)
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        error?.printStackTrace()
                        // Posting null tells observers the request failed, as distinct from an
                        // empty list of states.
                        initialButtonStateResponseMutable.postValue(null)
                    }

                },
                false
        )

    }


    /**
     * Requests one page of loan or advance rows for the given entity, current site and userType,
     * with an optional search text, and posts the parsed rows to userLoanModelMutable. Paging
     * values go out exactly as given; for example pageNo 1 and pageSize 20 are sent as "pageNo":1
     * and "pageSize":20.
     */
    fun hitAllLoanOrAdvanceMainListApi(context: Context, pageNo: Int, pageSize: Int, userType: String, searchStr: String,engineEntityId: String) {

        val requestObject = JSONObject()
        try {

            requestObject.put("engineEntityId", engineEntityId)
            requestObject.put("pageNo", pageNo)
            requestObject.put("pageSize", pageSize)

            // The trimmed search text goes through StringUtils.checkEmptyOrNull twice, once for
            // the test and once for the sent value; the "search" key is added only when that
            // result is not an empty string, so "  rent " is sent as the helper's result for
            // "rent".
            if (StringUtils.checkEmptyOrNull(searchStr.trim()) != "") {
                requestObject.put("search", StringUtils.checkEmptyOrNull(searchStr.trim()))
            }

            requestObject.put("siteId", AppUtils.mySiteId())
            // userType is trimmed before sending, so " USER " goes out as "USER".
            requestObject.put("userType", userType.trim())

            val tokenObject = JSONObject()
            tokenObject.put("companyId", AppUtils.myCompanyId())
            tokenObject.put("userId", AppUtils.myEmpId())
            requestObject.put("tokenData", tokenObject)

        } catch (e: Exception) {
            e.printStackTrace()
        }


        volley().executeServicesPostRequest(context,
                "https://services.erp.example:81/api/financing/loan/v1/get/all",StringUtils.bearerToken,
                requestObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        // Writes the whole reply to standard output before it is parsed.
                        System.out.println(response)
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                // Rows sit under data.dataList; when either level is missing,
                                // nothing is posted, and an empty dataList posts an empty list.
                                val dataObject = response.optJSONObject("data")
                                if (dataObject != null) {
                                    val jsonArray = dataObject.optJSONArray("dataList")
                                    if (jsonArray != null) {
                                        val arrayList = arrayListOf<UserLoanModel>()
                                        val length = jsonArray.length()
                                        for (j in 0 until length) {
                                        // Each element of dataList is taken as a JSON object, as
                                        // in the other list parsers.
                                        val jsonObject: JSONObject = jsonArray.optJSONObject(j)
                                        val userLoanModel = UserLoanModel()

                                        // Scalar fields are copied as text through optString, so
                                        // amounts and dates stay in the server's format for the UI
                                        // to read.
                                        userLoanModel.id = jsonObject.optString("id")
                                        userLoanModel.requestNumber = jsonObject.optString("requestNumber")
                                        userLoanModel.amountRequiredOn = jsonObject.optString("amountRequiredOn")
                                        userLoanModel.requestAmount = jsonObject.optString("requestAmount")
                                        userLoanModel.approveAmount = jsonObject.optString("approveAmount")


                                        userLoanModel.interestRate = jsonObject.optString("interestRate")
                                        userLoanModel.purpose = jsonObject.optString("purpose")
                                        userLoanModel.repaymentStartDate = jsonObject.optString("repaymentStartDate")
                                        userLoanModel.repaymentEndDate = jsonObject.optString("repaymentEndDate")

                                        userLoanModel.purpose = jsonObject.optString("purpose")
                                        userLoanModel.noOfInstallment = jsonObject.optString("noOfInstallment")
                                        userLoanModel.createdOn = jsonObject.optString("createdOn")
                                        // isEditable defaults to false when the key is absent, so
                                        // a row with no flag is treated as not editable.
                                        userLoanModel.isEditable = jsonObject.optBoolean("isEditable")


                                        // The nested state object gives the status label and its
                                        // color; without it, both fields keep the model defaults.
                                        val stateObject = jsonObject.optJSONObject("state")

                                        if (stateObject != null) {
                                            userLoanModel.statusName = stateObject.optString("name")
                                            userLoanModel.statusColorCode = stateObject.optString("rgbColorCode")
                                        }

                                        // In this list reply each nextStates element is a flat
                                        // state object, whereas the details reply wraps each one
                                        // in a nextState key.
                                        val jsonNextObject = jsonObject.optJSONArray("nextStates")

                                        if (jsonNextObject != null) {
                                            val innerArrayList = ArrayList<InitialButtonStateModel>()
                                            val innerArrayLength = jsonNextObject.length()
                                            for (i in 0 until innerArrayLength) {

                                                val innerJsonObject: JSONObject = jsonNextObject.optJSONObject(i)
                                                val initialButtonModel = InitialButtonStateModel()
                                                initialButtonModel.id = innerJsonObject.optString("id")
                                                initialButtonModel.name = innerJsonObject.optString("name")
                                                initialButtonModel.rgbColorCode = innerJsonObject.optString("rgbColorCode")
                                                initialButtonModel.buttonText = innerJsonObject.optString("buttonText")
                                                initialButtonModel.alias = innerJsonObject.optString("alias")
                                                initialButtonModel.isActive = innerJsonObject.optBoolean("isActive")
                                                innerArrayList.add(initialButtonModel)
                                            }
                                            userLoanModel.loanNextButtonStates = innerArrayList

                                        }

                                        // Reads interestType first and loanInterestRate second, so
                                        // when both are present the typeName of loanInterestRate
                                        // overwrites the name of interestType in interestTypeName.
                                        val interstRateTypeObject = jsonObject.optJSONObject("interestType")

                                        if (interstRateTypeObject != null) {
                                            userLoanModel.interestTypeName = interstRateTypeObject.optString("name")
                                        }
                                        val oldInterestObject = jsonObject.optJSONObject("loanInterestRate")

                                        if (oldInterestObject != null) {
                                            userLoanModel.interestTypeName = oldInterestObject.optString("typeName")
                                        }

                                        // Only the display names of the payment mode and repayment
                                        // type are kept here; their ids are read only by the
                                        // details call.
                                        val paymentModeObject = jsonObject.optJSONObject("paymentMode")

                                        if (paymentModeObject != null) {
                                            userLoanModel.paymentModeName = paymentModeObject.optString("name")
                                        }

                                        val repaymentTypeObject = jsonObject.optJSONObject("repaymentType")

                                        if (repaymentTypeObject != null) {
                                            userLoanModel.repaymentTypeName = repaymentTypeObject.optString("name")
                                        }


                                        arrayList.add(userLoanModel)

                                    }
                                    // Posted once after every row is parsed, so observers never
                                    // see a partly filled page.
                                    userLoanModelMutable.postValue(arrayList)
                                }
                                }

                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        error?.printStackTrace()
                        userLoanModelMutable.postValue(null)
                    }

                },
                false
        )

    }


    /**
     * Fetches all interest rows for the current company with a GET whose path ends in the company
     * id, and posts them to loanInterestModelMutable.
     */
    fun hitGetInterestApplyUserLoanApi(context: Context,engineEntityId: String) {

        val getInterestApplyLoanApi: String = "https://services.erp.example:81/api/financing/advance_interest/v1/get/all/" + AppUtils.myCompanyId()

        volley().executeGetRequest(context,
                getInterestApplyLoanApi,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {

                        // Writes the whole reply to standard output before it is parsed.
                        System.out.println(response)
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val jsonArray = response.optJSONArray("data")
                                // The list is created before the null check but is posted only
                                // when a data array exists, so a reply without data leaves the
                                // field unchanged.
                                val arrayList = arrayListOf<LoanInterestModel>()
                                if (jsonArray != null) {
                                    val length = jsonArray.length()

                                    for (i in 0 until length) {
                                        val jsonObject: JSONObject = jsonArray.optJSONObject(i)
                                        val loanInterestModel = LoanInterestModel()
                                        loanInterestModel.id = jsonObject.optString("id")
                                        // Amount bounds, rate and installment limits are kept as
                                        // text; any comparison with a user's amount has to parse
                                        // them first.
                                        loanInterestModel.fromAmount = jsonObject.optString("fromAmount")
                                        loanInterestModel.toAmount = jsonObject.optString("toAmount")
                                        loanInterestModel.interestRate = jsonObject.optString("interestRate")
                                        loanInterestModel.maxInstallment = jsonObject.optString("maxInstallment")
                                        loanInterestModel.minInstallment = jsonObject.optString("minInstallment")
                                        loanInterestModel.typeId = jsonObject.optString("typeId")
                                        loanInterestModel.typeName = jsonObject.optString("typeName")
                                        loanInterestModel.tenureId = jsonObject.optString("tenureId")
                                        loanInterestModel.tenureName = jsonObject.optString("tenureName")

                                        arrayList.add(loanInterestModel)

                                    }
                                    loanInterestModelMutable.postValue(arrayList)
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        System.out.println(error)
                    }

                },
                false,
                false,
                StringUtils.bearerToken)
    }

    /**
     * Fetches the document types for the current company with a GET whose path ends in the company
     * id, and posts them as id-name pairs to loanDocModelMutable.
     */
    fun hitGetDocTypeListApi(context: Context,engineEntityId: String) {
        val getLoanDocTypeListApi: String = "https://services.erp.example:81/api/financing/loan_document_master/v1/getAll/" + AppUtils.myCompanyId()

        volley().executeGetRequest(context,
                getLoanDocTypeListApi,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        System.out.println(response)
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val jsonArray = response.optJSONArray("data")
                                val arrayList = arrayListOf<UserIdNameModel>()
                                if (jsonArray != null) {
                                    // Despite its name, this holds the element count that bounds
                                    // the loop.
                                    val loanDocModelList = jsonArray.length()
                                    for (i in 0 until loanDocModelList) {
                                        val jsonObject: JSONObject = jsonArray.optJSONObject(i)
                                        val userIdNameModel = UserIdNameModel()
                                        userIdNameModel.id = jsonObject.optString("id")
                                        userIdNameModel.name = jsonObject.optString("name")

                                        arrayList.add(userIdNameModel)

                                    }
                                    loanDocModelMutable.postValue(arrayList)
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        System.out.println(error)
                    }

                },
                false,
                false,
                StringUtils.bearerToken
        )
    }

    /**
     * Builds one body for both creating and updating a loan or advance. isUpdate adds loanId as
     * "id" and switches the POST to the add endpoint into a PUT to the update endpoint.
     * engineEntityId decides which interest or installment fields are sent, and
     * isNextStateIsInitial decides which amount fields are sent. Both branches post to
     * loanCreationResponseMutable, and a normal reply with a status other than SUCCESS goes to
     * userOnFailedMutable.
     */
    fun hitCreateLoanApi(context: Context, amountRequiredOn: String,
                         interestRate: String, installmentAmount: String, requestAmount: String,
                         repaymentStartDate: String, repaymentEndDate: String, purpose: String,
                         fileList: ArrayList<FileLoanModel>, engineEntityId: String,
                         noOfInstallment: String, docId: String, paymentModeId: String,
                         buttonId: String,repaymentTypeId:String,loanId:String,isUpdate:Boolean,interestTypeId:String,loanInterestRateId:String,
                         requestedForId:String, userType:String,userRequestAmount:String,isNextStateIsInitial:Boolean) {
        val requestObject = JSONObject()

        // Any exception raised while filling the body is printed, and the request is still sent
        // with the keys already added.
        try {
            if (isUpdate){
                requestObject.put("id",loanId)
            }
            // Dates arrive as dd/MM/yyyy text and are passed, with that pattern and a millisecond
            // ISO-style output pattern, to DateUtils.localToUTCNew; input in any other pattern
            // depends on how that helper handles it.
            requestObject.put("amountRequiredOn", DateUtils.localToUTCNew("dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", amountRequiredOn))
            requestObject.put("isActive", true)
            requestObject.put("createdBy", AppUtils.myEmpId())
            requestObject.put("companyId", AppUtils.myCompanyId())
            requestObject.put("engineEntityId", engineEntityId)
            // engineEntityId is compared, ignoring case, with the string forms of Constants.LOAN
            // and Constants.ADVANCE. A loan sends the interest rate, type and rate id, an advance
            // sends only installmentAmount, and a value that matches neither sends none of these
            // keys.
            if (engineEntityId.equals(Constants.LOAN.toString(),true)){
                requestObject.put("interestRate",interestRate)
                requestObject.put("interestTypeId",interestTypeId)
                requestObject.put("loanInterestRateId",loanInterestRateId)

            }
            if (engineEntityId.equals(Constants.ADVANCE.toString(),true)){
                requestObject.put("installmentAmount",installmentAmount)
            }

            requestObject.put("purpose", purpose)
            requestObject.put("noOfInstallment", noOfInstallment)
            // Picks the amount keys. With requestAmount "5000" and userRequestAmount "6000", false
            // sends approveAmount 5000 and requestAmount 6000, while true sends only requestAmount
            // 5000 and no approveAmount.
            if (!isNextStateIsInitial){
                requestObject.put("approveAmount",requestAmount )
                requestObject.put("requestAmount", userRequestAmount)
            }
            else{
                requestObject.put("requestAmount", requestAmount)
            }
             // buttonId is sent as stateId, so the state the user picked is stored with the loan.
             requestObject.put("stateId", buttonId)
            requestObject.put("repaymentTypeId",repaymentTypeId)

            requestObject.put("siteId", AppUtils.mySiteId())
            requestObject.put("paymentModeId", paymentModeId)
            requestObject.put("requestedForId",requestedForId)
            // The end and start dates go through the same pattern conversion as amountRequiredOn.
            requestObject.put("repaymentEndDate", DateUtils.localToUTCNew("dd/MM/yyyy",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", repaymentEndDate))
            requestObject.put("repaymentStartDate", DateUtils.localToUTCNew("dd/MM/yyyy",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", repaymentStartDate))

            //files array

            val fileArray = JSONArray()
            // With an empty fileList the loop is skipped, but "files" is still sent as an empty
            // array.
            if (fileList.size > 0) {
                for (file in fileList) {
                    val fileObject = JSONObject()
                    fileObject.put("createdBy", AppUtils.myEmpId())
                    fileObject.put("fileId", file.fileId)
                    fileObject.put("isActive", true)
                    // Every file gets the same docId, so one request carries files of a single
                    // document type.
                    fileObject.put("loanDocumentTypeId", docId)

                    // createdOn is built per file by formatting the current time with a seconds
                    // pattern and converting that text to the millisecond pattern, so each file in
                    // one request gets a timestamp within the same few milliseconds.
                    fileObject.put("createdOn", DateUtils.localToUTCNew("yyyy-MM-dd'T'HH:mm:ss'Z'",
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            DateUtils.getDateFromMilli(System.currentTimeMillis(),
                                    "yyyy-MM-dd'T'HH:mm:ss'Z'")))
                    fileArray.put(fileObject)
                    // Logs each file entry under a debug tag as it is added.
                    Log.d("applied loan object", fileObject.toString())
                }

            }

            requestObject.put("files", fileArray)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Logs the full request body, dates and amounts included, before it is sent.
        Log.d("requestObject",requestObject.toString())

        if (isUpdate){
            volley().executePutJsonRequest(context,
                    "https://services.erp.example:81/api/financing/loan/v1/update"
                 ,
                    StringUtils.bearerToken,
                    requestObject,
                    object : VolleyRequestManager.OnResponseListener {
                        override fun onSuccess(response: JSONObject?) {
                            if (response != null) {
                                val returnedStatus = response.optInt("status")
                                if (returnedStatus == Status.Response.SUCCESS) {
                                    val contentStatusModel = ContentStatusModel(returnedStatus, response.optString("message"))
                                    loanCreationResponseMutable.postValue(contentStatusModel)
                                } else {
                                    userOnFailedMutable.value = response.optString("message")
                                }
                            }
                        }

                        override fun onError(error: VolleyError?) {
                            // Builds the same status model as the delete call: 401 becomes
                            // "Unauthorized", and any other code, or 0 when there is no HTTP
                            // reply, becomes "Something Went Wrong".
                            val contentStatusModel: ContentStatusModel? = if (error?.networkResponse != null &&
                                    error.networkResponse.statusCode == 401) {
                                ContentStatusModel(error.networkResponse.statusCode, "Unauthorized")
                            } else {
                                ContentStatusModel(error!!.networkResponse?.statusCode ?: 0,
                                        "Something Went Wrong")
                            }

                            loanCreationResponseMutable.postValue(contentStatusModel)
                        }

                    },
                    false,
                    false
            )
        }
        else{
            // The add branch uses the POST helper, which takes one trailing flag where the PUT
            // helper takes two.
            volley().executeServicesPostRequest(context,
                    "https://services.erp.example:81/api/financing/loan/v1/add"
                ,
                    StringUtils.bearerToken,
                    requestObject,
                    object : VolleyRequestManager.OnResponseListener {
                        override fun onSuccess(response: JSONObject?) {
                            if (response != null) {
                                val returnedStatus = response.optInt("status")
                                if (returnedStatus == Status.Response.SUCCESS) {
                                    val contentStatusModel = ContentStatusModel(returnedStatus, response.optString("message"))
                                    loanCreationResponseMutable.postValue(contentStatusModel)
                                } else {
                                    userOnFailedMutable.value = response.optString("message")
                                }
                            }
                        }

                        override fun onError(error: VolleyError?) {
                            val contentStatusModel: ContentStatusModel? = if (error?.networkResponse != null &&
                                    error.networkResponse.statusCode == 401) {
                                ContentStatusModel(error.networkResponse.statusCode, "Unauthorized")
                            } else {
                                ContentStatusModel(error!!.networkResponse?.statusCode ?: 0,
                                        "Something Went Wrong")
                            }

                            loanCreationResponseMutable.postValue(contentStatusModel)
                        }

                    },
                    false
            )

        }



    }

    /**
     * Asks the server to compute an installment schedule from the amount, the installment count,
     * the rate text and the interest type id. The rows under data.installmentDetails are posted to
     * monthlyInstallmentMutable, and a reply without data or without that array posts nothing.
     */
    fun hitCalculateLoanApi(context: Context, amount: Double, noOfInstallments: Int, rateOfInterest: String,
                            interestTypeId: Int) {
        val calculateApi: String = "https://services.erp.example:81/api/financing/loan/v1/interest/calculateInterest"
        val requestObject = JSONObject()
        try {
            // amount is stored as a number, noOfInstallments and interestType as integers, and
            // rateOfInterest as text, in the same shape as the caller passed them.
            requestObject.put("amount", amount)
            requestObject.put("noOfInstallments", noOfInstallments)
            requestObject.put("rateOfInterest", rateOfInterest)
            requestObject.put("interestType", interestTypeId)

            val tokenObject = JSONObject()
            tokenObject.put("companyId", AppUtils.myCompanyId())
            tokenObject.put("userId", AppUtils.myEmpId())

        } catch (e: Exception) {
            e.printStackTrace()
        }

        volley().executeServicesPostRequest(context,
                calculateApi,
                StringUtils.bearerToken,
                requestObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val jsonObject = response.optJSONObject("data")
                                if (jsonObject != null) {
                                    val jsonArray = jsonObject.optJSONArray("installmentDetails")
                                    if (jsonArray != null) {
                                        val arrayList = arrayListOf<LoanMonthlyInstallmentModel>()
                                        val length = jsonArray.length()

                                        for (i in 0 until length) {
                                            val monthlyIstModel: JSONObject = jsonArray.optJSONObject(i)
                                            val loanInterestModel = LoanMonthlyInstallmentModel()
                                            // Each row keeps the month, rate, remaining balance,
                                            // installment, and its split into interest and
                                            // principal as text from the server.
                                            loanInterestModel.month = monthlyIstModel.optString("month")
                                            loanInterestModel.interestRate = monthlyIstModel.optString("interestRate")
                                            loanInterestModel.loanBalance = monthlyIstModel.optString("loanBalance")
                                            loanInterestModel.monthlyInstallment = monthlyIstModel.optString("monthlyInstallment")
                                            loanInterestModel.paidToInterest = monthlyIstModel.optString("paidToInterest")
                                            loanInterestModel.paidToPrinciple = monthlyIstModel.optString("paidToPrinciple")

                                            arrayList.add(loanInterestModel)

                                        }
                                        monthlyInstallmentMutable.postValue(arrayList)
                                    }
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {}

                },
                false
        )

    }

    /**
     * Fetches one loan by id for the given entity, current site and userType and fills a single
     * UserLoanModel with its fields, the people tied to it, its attached files and its possible
     * next states. The model is posted to getLoanDetailsMutable only when the reply contains a
     * data object.
     */
    fun hitAppliedLoanDetailsApi(context: Context,engineEntityId: String,loanId: String,userType: String) {


        val detailsUrl: String = "https://services.erp.example:81/api/financing/loan/v2/getById"

        val requestObject = JSONObject()

        try {

            requestObject.put("engineEntityId", engineEntityId)
            requestObject.put("loanId", loanId)
            requestObject.put("siteId", AppUtils.mySiteId())
            requestObject.put("userType", userType)

            val tokenObject = JSONObject()
            tokenObject.put("companyId", AppUtils.myCompanyId())
            tokenObject.put("userId", AppUtils.myEmpId())

            requestObject.put("tokenData", tokenObject)

        } catch (e: Exception) {
            e.printStackTrace()
            // Logs the partly built body only when filling it threw.
            Log.d("hitAppliedLoanDetailsApi", requestObject.toString())
        }

        volley().executeServicesPostRequest(context,
                detailsUrl,
                StringUtils.bearerToken,
                requestObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val jsonObject: JSONObject? = response.optJSONObject("data")
                                if (jsonObject != null) {
                                    val loanDetailsModel = UserLoanModel()

                                    // The three person objects are parsed into different field
                                    // groups by the type code: 1 for requestedFor, 2 for createdBy
                                    // and 3 for modifiedBy.
                                    val requestedForObject = response.optJSONObject("requestedFor")
                                    if (requestedForObject != null) {
                                        parseSelectedJsonObject(loanDetailsModel, requestedForObject, 1)
                                    }

                                    val createdByObject = response.optJSONObject("createdBy")
                                    if (createdByObject != null) {
                                        parseSelectedJsonObject(loanDetailsModel, createdByObject, 2)
                                    }

                                    val modifiedByObject = response.optJSONObject("modifiedBy")

                                    if (modifiedByObject != null) {
                                        parseSelectedJsonObject(loanDetailsModel, modifiedByObject, 3)

                                    }
                                    // Only the id of the nested loanInterestRate is kept here; the
                                    // list call uses its typeName instead.
                                    if (jsonObject.optJSONObject("loanInterestRate")!=null){
                                        loanDetailsModel.loanInterestRateId = jsonObject.optJSONObject("loanInterestRate").optString("id")
                                    }


                                    loanDetailsModel.createdOn = jsonObject.optString("createdOn")

                                    loanDetailsModel.requestNumber = jsonObject.optString("requestNumber")
                                    loanDetailsModel.id = jsonObject.optString("id")
                                    loanDetailsModel.amountRequiredOn = jsonObject.optString("amountRequiredOn")
                                    // Read from the reply; hitCreateLoanApi takes a flag of the
                                    // same name that decides whether approveAmount is sent.
                                    loanDetailsModel.isNextStateIsInitial = jsonObject.optBoolean("isNextStateIsInitial")

                                    loanDetailsModel.requestAmount = jsonObject.optString("requestAmount")
                                    loanDetailsModel.approveAmount = jsonObject.optString("approveAmount")


                                    loanDetailsModel.interestRate = jsonObject.optString("interestRate")
                                    loanDetailsModel.purpose = jsonObject.optString("purpose")
                                    loanDetailsModel.repaymentStartDate = jsonObject.optString("repaymentStartDate")
                                    loanDetailsModel.repaymentEndDate = jsonObject.optString("repaymentEndDate")
                                    loanDetailsModel.noOfInstallment = jsonObject.optString("noOfInstallment")
                                    loanDetailsModel.isEditable = jsonObject.optBoolean("isEditable")
                                    loanDetailsModel.installmentAmount = jsonObject.optString("installmentAmount")
                                    loanDetailsModel.principalAmount = jsonObject.optString("principalAmount")
                                    loanDetailsModel.interestOnPrincipleAmount = jsonObject.optString("interestOnPrincipleAmount")
                                    loanDetailsModel.totalAmountRepaidByRequester = jsonObject.optString("totalAmountRepaidByRequester")




                                    // Unlike the list call, the state id is kept as well, so the
                                    // current state can be compared with the ids of next states.
                                    val stateObject = jsonObject.optJSONObject("state")

                                    if (stateObject != null) {
                                        loanDetailsModel.statusName = stateObject.optString("name")
                                        loanDetailsModel.statusColorCode = stateObject.optString("rgbColorCode")
                                        loanDetailsModel.statusId = stateObject.optString("id")

                                    }

                                    // Here interestTypeName comes only from interestType, and its
                                    // id is kept too, unlike the list call, where loanInterestRate
                                    // can overwrite the name.
                                    val interestTypeObject = jsonObject.optJSONObject("interestType")

                                    if (interestTypeObject != null) {
                                        loanDetailsModel.interestTypeName = interestTypeObject.optString("name")
                                        loanDetailsModel.interestTypeId = interestTypeObject.optString("id")
                                    }

                                    val paymentModeObject = jsonObject.optJSONObject("paymentMode")

                                    if (paymentModeObject != null) {
                                        loanDetailsModel.paymentModeName = paymentModeObject.optString("name")
                                        loanDetailsModel.paymentModeId = paymentModeObject.optString("id")

                                    }

                                    val repaymentTypeObject = jsonObject.optJSONObject("repaymentType")

                                    if (repaymentTypeObject != null) {
                                        loanDetailsModel.repaymentTypeName = repaymentTypeObject.optString("name")
                                        loanDetailsModel.repaymentTypeId = repaymentTypeObject.optString("id")

                                    }

                                    // Each files entry holds a loanDocumentType object and a file
                                    // object; when either is missing, its fields stay at the model
                                    // defaults, but the entry is still added.
                                    val fileNameArrray = jsonObject.optJSONArray("files")

                                    if (fileNameArrray != null) {
                                        val arrayList = arrayListOf<FileLoanModel>()
                                        val length = fileNameArrray.length()

                                        for (i in 0 until length) {
                                            val innerJsonObject: JSONObject = fileNameArrray.optJSONObject(i)
                                            val fileModel = FileLoanModel()

                                            val loanDocType = innerJsonObject.optJSONObject("loanDocumentType")
                                            if (loanDocType != null) {
                                                fileModel.fileDocType = loanDocType.optString("name")
                                            }

                                            val fileObject = innerJsonObject.optJSONObject("file")
                                            if (fileObject != null) {
                                                fileModel.fileId = fileObject.optString("id")
                                                fileModel.fileName = fileObject.optString("name")
                                                fileModel.filePath = fileObject.optString("path")
                                                // receivedFileId gets the same file id as fileId, so
                                                // both hold the server's id for an attached file.
                                                fileModel.receivedFileId = fileObject.optString("id")
                                            }

                                            arrayList.add(fileModel)
                                        }
                                        loanDetailsModel.fileModel = arrayList
                                        // Logs the size of the parsed file list and the size of
                                        // the list stored on the model.
                                        Log.d("fileModel", arrayList.size.toString())
                                        Log.d("loanDetailsModel", loanDetailsModel.fileModel.size.toString())

                                    }

                                    // Each element here wraps its state in a nextState key;
                                    // elements that are not objects, or that lack nextState, are
                                    // skipped instead of added empty.
                                    val buttonStatesArrray = jsonObject.optJSONArray("nextStates")


                                    if (buttonStatesArrray != null) {
                                        val arrayList = arrayListOf<InitialButtonStateModel>()
                                        val length = buttonStatesArrray.length()

                                        for (i in 0 until length) {
                                            val stateObject = buttonStatesArrray.optJSONObject(i)
                                            if (stateObject != null) {
                                                val nextStateObject = stateObject.optJSONObject("nextState")
                                                if (nextStateObject != null) {
                                                    val buttonModel = InitialButtonStateModel()
                                                    buttonModel.buttonText = nextStateObject.optString("buttonText")
                                                    // isButtonRequired is read only in this parser, so
                                                    // models from the list and initial-state calls keep
                                                    // its default.
                                                    buttonModel.isButtonRequired = nextStateObject.optBoolean("isButtonRequired")
                                                    buttonModel.id = nextStateObject.optString("id")
                                                    buttonModel.name = nextStateObject.optString("name")
                                                    buttonModel.rgbColorCode = nextStateObject.optString("rgbColorCode")
                                                    buttonModel.isActive = nextStateObject.optBoolean("isActive")

                                                    arrayList.add(buttonModel)
                                                }
                                            }

                                        }
                                        loanDetailsModel.loanNextButtonStates = arrayList
                                    }
                                    // Posted after the whole model is filled, so observers never
                                    // see a partly parsed loan.
                                    getLoanDetailsMutable.postValue(loanDetailsModel)
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        error?.printStackTrace()
                        // Posting null tells observers that the request failed, as distinct from a
                        // reply that simply had no data.
                        getLoanDetailsMutable.postValue(null)
                    }

                },
                false)
    }
    /**
     * Copies id, name and code, plus optional designation and department ids and names, from one
     * person object into one of three field groups on the model chosen by type: 1 fills
     * requestedFor, 2 fills createdBy and 3 fills modifiedBy. A null object, or any other type
     * number, leaves the model unchanged.
     */
    private fun parseSelectedJsonObject(loanDetailsModel:UserLoanModel, requestedForObject:JSONObject?, type:Int){


        if (requestedForObject!=null){
            when(type){
                1->{
                    loanDetailsModel.requestedForId = requestedForObject.optString("id")
                    loanDetailsModel.requestedForName = requestedForObject.optString("name")
                    loanDetailsModel.requestedForCode = requestedForObject.optString("code")

                    // Designation and department are optional; when either object is absent, its
                    // id and name fields keep their defaults.
                    val designationObject = requestedForObject.optJSONObject("designation")
                    if (designationObject!=null){
                        loanDetailsModel.requestedForDesignationId= designationObject.optString("id")
                        loanDetailsModel.requestedForDesignationName= designationObject.optString("name")
                    }
                    val departmentObject = requestedForObject.optJSONObject("department")
                    if (departmentObject!=null){
                        loanDetailsModel.requestedForDepartmentId= departmentObject.optString("id")
                        loanDetailsModel.requestedForDepartmentName= departmentObject.optString("name")
                    }
                }
                2->{
                    loanDetailsModel.createdById = requestedForObject.optString("id")
                    loanDetailsModel.createdByName = requestedForObject.optString("name")
                    loanDetailsModel.createdByCode = requestedForObject.optString("code")

                    val designationObject = requestedForObject.optJSONObject("designation")
                    if (designationObject!=null){
                        loanDetailsModel.createdByDesignationId= designationObject.optString("id")
                        loanDetailsModel.createdByDesignationName= designationObject.optString("name")
                    }
                    val departmentObject = requestedForObject.optJSONObject("department")
                    if (departmentObject!=null){
                        loanDetailsModel.createdByDepartmentId= departmentObject.optString("id")
                        loanDetailsModel.createdByDepartmentName= departmentObject.optString("name")
                    }
                }
                3->{
                    loanDetailsModel.modifiedById = requestedForObject.optString("id")
                    loanDetailsModel.modifiedByName = requestedForObject.optString("name")
                    loanDetailsModel.modifiedByCode = requestedForObject.optString("code")

                    val designationObject = requestedForObject.optJSONObject("designation")
                    if (designationObject!=null){
                        loanDetailsModel.modifiedByDesignationId= designationObject.optString("id")
                        loanDetailsModel.modifiedByDesignationName= designationObject.optString("name")
                    }
                    val departmentObject = requestedForObject.optJSONObject("department")
                    if (departmentObject!=null){
                        loanDetailsModel.modifiedByDepartmentId= departmentObject.optString("id")
                        loanDetailsModel.modifiedByDepartmentName= departmentObject.optString("name")
                    }
                }
            }
        }

    }
    /**
     * Fetches the installments of one loan with a GET whose path ends in loanId, added as given,
     * and posts them to getRepaymentDetailsMutable when data.installments exists.
     */
    fun hitLoanRepaymentById(context: Context, loanId: String, engineEntityId: String) {
        val url: String = "https://services.erp.example:81/api/financing/loan/v1/getRepaymentById/" + loanId

        // Logs the full request URL, including the loan id.
        Log.d("getRepaymentUrl", url)

        volley().executeGetRequest(context,
                url,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        if (response != null) {
                            val returnedStatus = response.optInt("status")
                            if (returnedStatus == Status.Response.SUCCESS) {
                                val jsonObject: JSONObject? = response.optJSONObject("data")
                                if (jsonObject != null) {
                                    val arrayList = arrayListOf<LoanTableModel>()

                                    val dataJsonArray = jsonObject.optJSONArray("installments")

                                    if (dataJsonArray != null) {
                                        val length = dataJsonArray.length()


                                        for (i in 0 until length) {
                                            val loanTableModel = LoanTableModel()
                                            val jsonTableObject: JSONObject = dataJsonArray.optJSONObject(i)

                                            // The id fields go through optInt, which turns a
                                            // numeric string such as "12" into 12 and gives 0 for
                                            // a missing or non-numeric value.
                                            loanTableModel.id = jsonTableObject.optInt("id")
                                            loanTableModel.approveLoanID = jsonTableObject.optInt("approveLoanID")
                                            // Dates and amounts stay as text from the server; only
                                            // the ids are parsed as numbers.
                                            loanTableModel.dueDate = jsonTableObject.optString("dueDate")
                                            loanTableModel.paymentDate = jsonTableObject.optString("paymentDate")
                                            loanTableModel.dueAmount = jsonTableObject.optString("dueAmount")
                                            loanTableModel.interestAmount = jsonTableObject.optString("interestAmount")
                                            loanTableModel.paidAmount = jsonTableObject.optString("paidAmount")
                                            loanTableModel.userID = jsonTableObject.optInt("userID")
                                            loanTableModel.companyID = jsonTableObject.optInt("companyID")
                                            loanTableModel.siteID = jsonTableObject.optInt("siteID")
                                            loanTableModel.isActive = jsonTableObject.optBoolean("isActive")
                                            loanTableModel.createdBy = jsonTableObject.optInt("createdBy")
                                            loanTableModel.createdOn = jsonTableObject.optString("createdOn")

                                            arrayList.add(loanTableModel)

                                        }
                                        // An empty installments array posts an empty list, while a
                                        // reply without the array posts nothing.
                                        getRepaymentDetailsMutable.postValue(arrayList)
                                    }
                                }
                            } else {
                                userOnFailedMutable.value = response.optString("message")
                            }
                        }
                    }

                    override fun onError(error: VolleyError?) {

                    }

                },
                false,
                false,
                StringUtils.bearerToken
                )
    }

}
