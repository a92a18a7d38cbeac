/*
 * Fetches one task's details from the task-management service and submits admin status changes,
 * publishing every result through LiveData fields that the UI observes. getTaskDetailsByTaskId
 * sends the current company, employee and site ids with the task id. It turns the response into a
 * TaskModel, a list of trail entries and a list of next-state options, and posts each one to its
 * own field. updateTaskByAdmin sends a remark and a target state id and reports back only a code
 * and a message. Both requests run asynchronously and share the stored context and the static
 * bearer token.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminTaskDetailsRepo {

    /**
     * Gets code 200 with the server's message when the details call returns a non-success status,
     * or 201 with "Failed!" when the request itself errors.
     */
    private MutableLiveData<ContentStatusModel> statusModelMutable;
    public MutableLiveData<TaskModel> taskDetailsMutable;
    /**
     * Set to an empty list, not null, on every failure path of the details call, so observers can
     * iterate it without a null check.
     */
    public MutableLiveData<ArrayList<StoreStateModel>> taskStateListMutable;
    public MutableLiveData<ContentStatusModel> updateTaskStatusMutable;
    /**
     * Posted only when the response carries a data object; the failure paths leave its previous
     * value in place.
     */
    public MutableLiveData<ArrayList<TaskTrailModel>> taskTrailListMutable;

    private Context context;
    public AdminTaskDetailsRepo( Context context) {
        this.context = context;
        statusModelMutable = new MutableLiveData<>();
        taskDetailsMutable = new MutableLiveData<>();
        taskStateListMutable= new MutableLiveData<>();
        updateTaskStatusMutable= new MutableLiveData<>();
        taskTrailListMutable= new MutableLiveData<>();
    }

    /**
     * Asks for page 1 with a page size of 50 and always the same service path; the outcome arrives
     * later through the LiveData fields, not as a return value.
     */
    public void getTaskDetailsByTaskId(String taskId){
        JSONObject payloads = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever keys were
        // added before the failure.
        try {
            payloads.put("companyId",AppUtils.myCompanyId());
            payloads.put("userId",AppUtils.myEmpId());
            payloads.put("id",taskId);
            payloads.put("siteId",AppUtils.mySiteId());
            payloads.put("pageNo","1");
            payloads.put("pageSize","50");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://services.erp.example:81/api/taskmgmt/getUserTaskByMaster";
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, payloads, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject responseObject) {
                // Any status other than Status.Response.SUCCESS goes to the failure branch below,
                // even when the response has a data object.
                if(responseObject.optInt("status")==Status.Response.SUCCESS){
                    JSONObject objdata = responseObject.optJSONObject("data");
                    if(objdata!=null){
                        TaskModel taskModel= new TaskModel();
                        taskModel.setId(objdata.optString("id"));
                        taskModel.setCode(objdata.optString("code"));
                        taskModel.setTaskName(objdata.optString("name"));
                        taskModel.setDescription(objdata.optString("description"));
                        // optString and optInt return an empty string and 0 for missing keys, so a
                        // partial object still produces a TaskModel instead of throwing.
                        taskModel.setHour(objdata.optInt("hour"));
                        taskModel.setMinutes(objdata.optInt("minutes"));
                        taskModel.setStartDate(objdata.optString("startDate"));

                        // Status and priority are nested objects; when either is absent, its
                        // fields keep whatever defaults TaskModel has.
                        JSONObject objstatus = objdata.optJSONObject("status");
                        if(objstatus!=null){
                            taskModel.setStatusId(objstatus.optInt("id"));
                            taskModel.setStatusName(objstatus.optString("name"));
                            taskModel.setColor(objstatus.optString("rgbCode"));
                        }
                        JSONObject objpriority = objdata.optJSONObject("priority");
                        if(objpriority!=null){
                            taskModel.setPriorityId(objpriority.optString("id"));
                            taskModel.setPriorityName(objpriority.optString("name"));
                        }

                        taskModel.setTotalCompletionHour(objdata.optInt("completionHour"));
                        JSONArray trailArray = objdata.optJSONArray("trail");

                        ArrayList<TaskTrailModel> taskTrailModels = new ArrayList<>();
                        if(trailArray!=null){
                            for (int t=0;t<trailArray.length();t++){
                                JSONObject objtr = trailArray.optJSONObject(t);
                                TaskTrailModel taskTrailModel = new TaskTrailModel();
                                taskTrailModel.setState(objtr.optString("state"));
                                taskTrailModel.setDateTime(objtr.optString("dateTime"));
                                taskTrailModel.setRemark(objtr.optString("remarks"));
                                taskTrailModels.add(taskTrailModel);
                            }
                        }


                        // Only entries that have a nextState object are added. For example, three
                        // state entries where one lacks nextState give a two-item list, each item
                        // holding the next state's id and its button text.
                        JSONArray stateArray = objdata.optJSONArray("state");
                        ArrayList<StoreStateModel> storeStateModels = new ArrayList<>();
                        if (stateArray!=null){
                            for (int s=0;s<stateArray.length();s++){
                                JSONObject objsta = stateArray.optJSONObject(s);
                                JSONObject objnxtstate = objsta.optJSONObject("nextState");
                                if(objnxtstate!=null){
                                    StoreStateModel storeStateModel = new StoreStateModel();
                                    storeStateModel.setNextStateId(objnxtstate.optInt("id"));
                                    storeStateModel.setNextState(objnxtstate.optString("buttonText"));
                                    storeStateModels.add(storeStateModel);
                                }

                            }
                        }
                        // The state list is posted first, then the details, then the trail; each
                        // is its own postValue call.
                        taskStateListMutable.postValue(storeStateModels);
                        taskDetailsMutable.postValue(taskModel);
                        taskTrailListMutable.postValue(taskTrailModels);
                    }else {
                        taskStateListMutable.postValue(new ArrayList<>());
                        taskDetailsMutable.postValue(null);
                    }

                }else {
                    taskStateListMutable.postValue(new ArrayList<>());
                    taskDetailsMutable.postValue(null);
                    // Here the code 200 travels with a non-success server status and carries that
                    // status's message.
                    statusModelMutable.postValue(new ContentStatusModel(200,responseObject.optString("message")));
                }

            }

            @Override
            public void onError(VolleyError error) {
                taskStateListMutable.postValue(new ArrayList<>());
                taskDetailsMutable.postValue(null);
                statusModelMutable.postValue(new ContentStatusModel(201,"Failed!"));
            }
        },false);
    }


    /**
     * Results go only to updateTaskStatusMutable. Success posts 200 with the server message, a
     * rejection posts 400 with the server message, and a network error posts 400 with "Failed!".
     * The code alone therefore does not tell a rejection from a transport failure.
     */
    public void updateTaskByAdmin(String taskId,String remark,int stateId){
        JSONObject payloads = new JSONObject();
        try {
            payloads.put("companyId",AppUtils.myCompanyId());
            payloads.put("userId",AppUtils.myEmpId());
            payloads.put("id",taskId);
            payloads.put("siteId",AppUtils.mySiteId());
            // With org.json, putting a null remark removes the key, so a null remark is left out
            // of the payload.
            payloads.put("remarks",remark);
            payloads.put("stateId",stateId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://services.erp.example:81/api/taskmgmt/updateUserTaskStatus";
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, payloads, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject responseObject) {
                if(responseObject.optInt("status")==Status.Response.SUCCESS){
                    updateTaskStatusMutable.postValue(new ContentStatusModel(200,responseObject.optString("message")));
                }else {
                    updateTaskStatusMutable.postValue(new ContentStatusModel(400,responseObject.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                updateTaskStatusMutable.postValue(new ContentStatusModel(400,"Failed!"));
            }
        },false);
    }

}
