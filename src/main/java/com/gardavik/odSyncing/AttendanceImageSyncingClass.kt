/*
 * Uploads the attendance photos stored in a local table one at a time, and empties the table once
 * every record is handled and none has failed. executeAttendanceImageSyncing checks connectivity
 * and the bearer token, requesting a token when there is none, and then calls listFetcher.
 * listFetcher copies the table rows into attendanceImageUploadList and starts executor. executor
 * reads the record at the shared count index, and each upload's response callback advances count
 * and calls executor again, so the uploads run in strict sequence. isUploadFailed notes any
 * non-success response so that the table is kept for a later run.
 */
package com.gardavik.odSyncing

import android.content.Context
import android.util.Log
import com.gardavik.constants.Status
import com.gardavik.constants.Type
import com.gardavik.models.AttendanceImageModel
import com.gardavik.networks.baseapis.FilePartRequest
import com.gardavik.repos.daoRepos.AttendanceImageUploadRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import org.json.JSONObject
import java.io.File

class AttendanceImageSyncingClass(private val context : Context)
{
    private val attendanceImageUploadRepo : AttendanceImageUploadRepo =
        AttendanceImageUploadRepo(context)

    private var attendanceImageUploadList = ArrayList<AttendanceImageModel>()

    private var count : Int = 0

    private var isUploadFailed = false

    /**
     * Does nothing while offline. If the token request fails, the empty onAuthenticationFailed
     * means no upload starts and nothing is reported.
     */
    fun executeAttendanceImageSyncing(){
        if (NetworkUtils.isConnected(context)) {
            if (StringUtils.bearerToken != null && StringUtils.bearerToken.isNotEmpty()) {
                listFetcher()
            } else {
                AppUtils.requestToken(context,
                    object : AppUtils.OnAuthenticationResponseListener {
                        override fun onAuthenticationResponse(response: String?) {
                            listFetcher()
                        }

                        override fun onAuthenticationFailed(message: String?) {}
                    })
            }
        }
    }

    private fun listFetcher(){
        // A null or empty table leaves executor unstarted. Otherwise the in-memory list is
        // refilled from the table before the chain begins.
        if (attendanceImageUploadRepo.allAttendanceImageTableList != null &&attendanceImageUploadRepo.allAttendanceImageTableList.size >0) {
            attendanceImageUploadList.clear()
            attendanceImageUploadList.addAll(attendanceImageUploadRepo.allAttendanceImageTableList)
            executor()
        }
    }


    /**
     * Moves forward by recursion and callbacks, not by a loop. For three records where the second
     * has an empty path: count 0 uploads and its response sets count to 1. Record 1 is skipped at
     * once and count becomes 2. Record 2 uploads and its response sets count to 3, which equals
     * the size, so the clearing branch runs.
     */
    private fun executor(){
        if (attendanceImageUploadList.size >0){
            if (count < attendanceImageUploadList.size){
                val model = attendanceImageUploadList[count]
                // A record with an empty or null file path is skipped synchronously without any
                // network call.
                if (!StringUtils.checkEmptyOrNull(model.filePath).equals("", ignoreCase = true)) {
                    uploadFiles(model.isCheckIn, model.recordId, model.filePath, model.isSupervisor, model.empIdForAttendance, model)
                } else {
                    count++
                    executor()
                }
            }else{
                try {
                    // Any non-success response during the run keeps the whole table. Rows that
                    // succeeded already had their file path removed after their own response.
                    if (!isUploadFailed) attendanceImageUploadRepo.clearAttendanceImageTable()
                    Log.d("Image DB size",attendanceImageUploadRepo.allAttendanceImageTableList.size.toString())
                }catch (e : Exception){
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Sends one compressed image with form fields as a multipart request. The result arrives later
     * on the response callback, which continues the chain.
     */
    private fun uploadFiles(
        isCheckIn: Boolean,
        recordId: Int,
        filePath: String,
        isSupervisor: Boolean,
        empIdForAttendance: Int,
        attendanceImageModel: AttendanceImageModel
    ) {
        val compressedFileList = ArrayList<File>()
        compressedFileList.add(FileUtils.getCompressedFile(AppUtils.context(), filePath))
        val filepartParamsMap: HashMap<String, String> = HashMap()
        filepartParamsMap["attendanceType"] = if (isCheckIn) "CHECKIN" else "CHECKOUT"
        filepartParamsMap["companyId"] = StringUtils.asString(AppUtils.myCompanyId())
        // For attendance recorded by a supervisor, the employee id stored on the record is sent.
        // Otherwise the signed-in user's own id is sent.
        filepartParamsMap["userId"] =
            if (isSupervisor) empIdForAttendance.toString() else StringUtils.asString(AppUtils.myEmpId())
        filepartParamsMap["imageName"] = FileUtils.getFileRealName(filePath)
        filepartParamsMap["id"] = StringUtils.asString(recordId)

        val filePart = FilePartRequest(
            {

            },
            { response ->
                Log.d(
                    "imageUpload",
                    response.toString()
                )
                // If the response is not valid JSON, the exception is caught, count does not
                // advance and executor is not called again.
                try {
                    val responseObject = JSONObject(response)
                    val status = responseObject.optInt("status")
                    if (status == Status.Response.SUCCESS){
                        // Only a success status removes this row's file path, looked up by the
                        // model's id.
                        attendanceImageUploadRepo.deleteFilePathOfAttendanceImageTable(attendanceImageModel.id)
                        count++
                        executor()
                    } else {
                        isUploadFailed = true
                        count++
                        executor()
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            },
            StringUtils.bearerToken,
            compressedFileList,
            "https://services.example:81/api/payroll/files",
            Type.FilePart.ATTENDANCE,
            filepartParamsMap
        )

        AppUtils.volley().addToRequestQueue(filePart)

    }

}
