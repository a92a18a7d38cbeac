/*
 * Sends task-management requests to a remote service and publishes the parsed results through
 * LiveData holders that callers observe. Each public call reads the company, employee and site ids
 * from AppUtils, adds its own arguments to a JSON body or query string, and sends it with the
 * shared bearer token through the Volley helper or FileUploadRequest. The response callbacks turn
 * the JSON into model objects and post them to the matching MutableLiveData field, usually posting
 * null or an empty list when the call fails. Callers have to observe the getter's LiveData and
 * then wait for the callback, because no call returns its result. A comment with attachments goes
 * through uploadFile, which uploads the files one at a time and then calls addCommentApiCall.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.CommentModel;
import com.gardavik.models.taskmanagement.DocumentModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.parsers.taskmanagement.TaskParser;
import com.gardavik.repos.CommentsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskRepo {
    public static final String TAG = CommentsRepo.class.getCanonicalName();

    /**
     * Context passed to every Volley POST and file upload in this class; the priority and status
     * list calls pass AppUtils.context() instead.
     */
    private Context context;

    /**
     * Cleared by getTaskHeaderList when the caller asks for a first page (isNextPageAvailable
     * false).
     */
    private List<TaskModel> taskModels;
    /**
     * Site rows, each holding its task-list headers as children; getTaskHeaderList posts null here
     * on every failure path, so observers must handle null.
     */
    private MutableLiveData<List<TaskHeaderModel>> taskHeaderListMutable;
    /**
     * Parsed tasks from getTaskList; set to null on failure, and left unchanged when TaskParser
     * reports a failed parse.
     */
    private MutableLiveData<List<TaskModel>> taskModelsMutable;
    /**
     * Server status code and message posted when the task list or task details call gets a
     * non-success status; network errors post code 201 with "Failed!".
     */
    private MutableLiveData<ContentStatusModel> statusModelMutable;
    /**
     * Full task built by getTaskDetailsByTaskId, or null when the response has no data or the call
     * fails.
     */
    private MutableLiveData<TaskModel> taskDetailsMutable;
    /**
     * Shared by updateTaskByUser and updateTaskByAdmin, which both post 200 on success and 400
     * otherwise, so an observer cannot tell which of the two calls produced a value.
     */
    private MutableLiveData<ContentStatusModel> updateTaskStatusMutable;
    /**
     * Priority options; a non-success response posts an empty list, while a network error posts
     * nothing.
     */
    private MutableLiveData<ArrayList<PriorityModel>> taskPriorityListMutable;
    /**
     * Task states from the recruitment states endpoint; follows the same empty-list and error
     * rules as the priority list.
     */
    private MutableLiveData<ArrayList<PriorityModel>> taskStatusListMutable;
    /**
     * State history of one task, posted as an empty list rather than null when the call fails.
     */
    private MutableLiveData<ArrayList<TaskTrailModel>> taskTrailListMutable;
    /**
     * Time logs taken from the task details response; this class posts to it from no other call.
     */
    private MutableLiveData<ArrayList<TimeLogModel>> taskTimeLogListMutable;
    private MutableLiveData<Boolean> stateForAddTaskAvailableMutable;
    /**
     * Comments parsed out of the task details response, not from a separate request.
     */
    private MutableLiveData<ArrayList<CommentModel>> taskCommentListMutable;
    /**
     * Result of adding a comment: 200 on success, 201 with the server message or "Failed"
     * otherwise.
     */
    private MutableLiveData<ContentStatusModel> commentStatusMutable;
    /**
     * Next-state buttons for one task, filled from the details response.
     */
    private MutableLiveData<ArrayList<ButtonState>> buttonStateListMutable;
    /**
     * Projects for the APPROVER user type; a network error posts an empty list and a non-success
     * status posts nothing.
     */
    private MutableLiveData<ArrayList<ProjectModel>> projectListMutable;
    /**
     * Result of addTaskListApiCall as 200 "Success" or 400 with a message.
     */
    private MutableLiveData<ContentStatusModel> addTaskListMutable;
    /**
     * Next-state buttons that come with the header list response, kept apart from the per-task
     * buttons.
     */
    private MutableLiveData<ArrayList<ButtonState>> buttonStateListHeaderMutable;
    /**
     * Server id of a file sent by uploadFileToServer, or the text "Failed" when the upload
     * response is not valid JSON.
     */
    private MutableLiveData<String> fileUploadServerId = new MutableLiveData<>();

    /**
     * Creates empty holders only; observers see no value until the first matching request
     * completes.
     */
    public TaskRepo(Context context) {
        this.context = context;

        taskModels = new ArrayList<>();

        taskHeaderListMutable = new MutableLiveData<>();
        taskModelsMutable = new MutableLiveData<>();
        statusModelMutable = new MutableLiveData<>();
        taskDetailsMutable = new MutableLiveData<>();
        updateTaskStatusMutable = new MutableLiveData<>();
        taskPriorityListMutable = new MutableLiveData<>();
        taskStatusListMutable = new MutableLiveData<>();
        taskTrailListMutable = new MutableLiveData<>();
        taskTimeLogListMutable = new MutableLiveData<>();
        stateForAddTaskAvailableMutable = new MutableLiveData<>();
        taskCommentListMutable = new MutableLiveData<>();
        commentStatusMutable = new MutableLiveData<>();
        buttonStateListMutable = new MutableLiveData<>();
        projectListMutable = new MutableLiveData<>();
        addTaskListMutable = new MutableLiveData<>();
        buttonStateListHeaderMutable = new MutableLiveData<>();
    }

    /**
     * The getters hand out the MutableLiveData objects themselves, so a caller can observe them
     * and can also post values to them directly.
     */
    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return statusModelMutable;
    }

    public MutableLiveData<List<TaskModel>> getTaskModelsMutable() {
        return taskModelsMutable;
    }

    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        return taskDetailsMutable;
    }

    public MutableLiveData<ContentStatusModel> getUpdateTaskStatusMutable() {
        return updateTaskStatusMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getPriorityListMutable() {
        return taskPriorityListMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getTaskStatusListMutable() {
        return taskStatusListMutable;
    }

    public MutableLiveData<ArrayList<TaskTrailModel>> getTaskTrailListMutable() {
        return taskTrailListMutable;
    }

    public MutableLiveData<ArrayList<TimeLogModel>> getTaskTimeLogListMutable() {
        return taskTimeLogListMutable;
    }

    public MutableLiveData<Boolean> getStateForAddTaskAvailableMutable() {
        return stateForAddTaskAvailableMutable;
    }

    public MutableLiveData<List<TaskHeaderModel>> getTaskHeaderListMutable() {
        return taskHeaderListMutable;
    }

    public MutableLiveData<ArrayList<CommentModel>> getTaskCommentListMutable() {
        return taskCommentListMutable;
    }

    public MutableLiveData<ContentStatusModel> getCommentStatusMutable() {
        return commentStatusMutable;
    }

    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListMutable() {
        return buttonStateListMutable;
    }

    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListHeaderMutable() {
        return buttonStateListHeaderMutable;
    }

    public MutableLiveData<ArrayList<ProjectModel>> getProjectListMutable() {
        return projectListMutable;
    }

    public MutableLiveData<ContentStatusModel> getAddTaskListMutable() {
        return addTaskListMutable;
    }

    public MutableLiveData<String> getFileUploadServerId() {
        return fileUploadServerId;
    }

    /**
     * Loads one page of task-list headers grouped by site and also publishes the header-level
     * state buttons. pageNo goes into the body as a number and the page size is fixed at 20.
     */
    public void getTaskHeaderList(final String callerType, final int pageNo,
                                  final boolean isNextPageAvailable, String searchName,
                                  String fromDate, String toDate,
                                  String statusIds, String priorityIds) {
        // If there is no next page, the call is treated as a fresh first load, so the accumulated
        // list is reset before the request goes out.
        if (!isNextPageAvailable) {
            taskModels.clear();
        }
        JSONObject commonBody = new JSONObject();
        // When a put throws, the exception is only printed and the request still goes out with the
        // keys added up to that point.
        try {
            commonBody.put("companyId", AppUtils.myCompanyId());
            commonBody.put("userId", AppUtils.myEmpId());
            commonBody.put("currentSiteId", AppUtils.mySiteId());
            commonBody.put("pageNo", pageNo);
            commonBody.put("search", searchName);
            commonBody.put("fromDate", fromDate);
            commonBody.put("toDate", toDate);
            commonBody.put("statusId", statusIds);
            commonBody.put("priorityId", priorityIds);
            // The page size is sent as the string "20", while pageNo is sent as an int.
            commonBody.put("pageSize", "20");
            commonBody.put("userType", callerType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/getAllTaskHeader",
                StringUtils.bearerToken,
                commonBody,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            if (response.has("data")) {
                                // Only entries that have a nextState object become buttons. For
                                // example,
                                // [{nextState:{id:3,buttonText:"Start",rgbColorCode:"#0f0"}}, {}]
                                // gives one ButtonState with id 3; the second entry is skipped.
                                JSONArray btnListAry = response.optJSONObject("data").optJSONArray("stateTransition");
                                ArrayList<ButtonState> TaskButtonState = new ArrayList<>();
                                if (btnListAry != null) {
                                    for (int i = 0; i < btnListAry.length(); i++) {
                                        JSONObject obj = btnListAry.optJSONObject(i);
                                        JSONObject stateObj = obj.optJSONObject("nextState");
                                        if (stateObj != null) {
                                            ButtonState btnModel = new ButtonState();
                                            btnModel.setButtonId(stateObj.optInt("id"));
                                            btnModel.setButtonName(stateObj.optString("buttonText"));
                                            btnModel.setColorCode(stateObj.optString("rgbColorCode"));
                                            TaskButtonState.add(btnModel);
                                        }
                                    }
                                }
                                // The buttons are posted before the list is parsed, so observers
                                // get them even when the list turns out to be missing.
                                buttonStateListHeaderMutable.postValue(TaskButtonState);

                                JSONArray returnDataAry = Objects.requireNonNull(response.optJSONObject("data"))
                                        .optJSONArray("list");
                                if (returnDataAry != null) {
                                    ArrayList<TaskHeaderModel> taskHeaderList = new ArrayList<>();
                                    for (int i = 0; i < returnDataAry.length(); i++) {
                                        JSONObject jsonObject = returnDataAry.optJSONObject(i);

                                        // Each site row supplies the site id and name, which are
                                        // copied into the site's parent row and into every child
                                        // header built under it.
                                        String siteId = jsonObject.optString("siteId");
                                        String siteName = jsonObject.optString("siteName");

                                        //NEED TO LOOP THROUGH ALL THE HEADER LIST IN EVERY SITE
                                        ArrayList<TaskHeaderModel> subHeaderListForEveryRow = new ArrayList<>();
                                        // Each headerList entry wraps its header in a taskList
                                        // object, and that object supplies the child's id and
                                        // name.
                                        JSONArray headerListAry = jsonObject.optJSONArray("headerList");
                                        for (int j = 0; j < headerListAry.length(); j++) {
                                            JSONObject headerListObj = headerListAry.optJSONObject(j);
                                            JSONObject headerObj = headerListObj.optJSONObject("taskList");

                                            String headerId = headerObj.optString("id");
                                            String headerName = headerObj.optString("name");
                                            // Children carry both the site id and their own header
                                            // id, and pass null for the last two constructor
                                            // arguments because they have no children.
                                            subHeaderListForEveryRow.add(new TaskHeaderModel(siteId, headerId, siteName,
                                                    headerName, null, null));
                                        }

                                        // The parent row has empty header id and name and holds
                                        // the children. For example,
                                        // {siteId:"5",siteName:"North",headerList:[{taskList:{id:"9",name:"Ops"}}]}
                                        // gives parent
                                        // (5,"",North,"",[child(5,9,North,Ops)],null).
                                        TaskHeaderModel taskHeaderModel = new TaskHeaderModel(siteId, "",
                                                siteName, "", subHeaderListForEveryRow, null);
                                        taskHeaderList.add(taskHeaderModel);
                                    }
                                    taskHeaderListMutable.postValue(taskHeaderList);
                                } else {
                                    // A success response without a list, a response without data,
                                    // a non-success status and a network error all post null,
                                    // without a separate status message.
                                    taskHeaderListMutable.postValue(null);
                                }
                            } else {
                                taskHeaderListMutable.postValue(null);
                            }
                        } else {
                            taskHeaderListMutable.postValue(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        taskHeaderListMutable.postValue(null);
                    }
                }, false);

    }

    //TASK LIST
    public void getTaskList(final String callerType,
                            final String headerTxt,
                            final String subHeaderTxt,
                            final String searchText, String fromDate,
                            String toDate, String taskStates, String taskPrioritys) {

        // Loads the tasks under one header and sub-header. subHeaderTxt becomes taskListId and
        // headerTxt becomes projectId, while both site fields use the user's own site.
        JSONObject commonBody = new JSONObject();
        try {
            commonBody.put("taskListId", subHeaderTxt);
            commonBody.put("companyId", AppUtils.myCompanyId());
            commonBody.put("userId", AppUtils.myEmpId());
            commonBody.put("currentSiteId", AppUtils.mySiteId());
            commonBody.put("siteId", AppUtils.mySiteId());
            commonBody.put("projectId", headerTxt);
            // The page number is fixed at "0" and no page size is sent, so this call does not
            // page.
            commonBody.put("pageNo", "0");
            commonBody.put("search", searchText);
            commonBody.put("fromDate", fromDate);
            commonBody.put("toDate", toDate);
            commonBody.put("statusId", taskStates);
            commonBody.put("priorityId", taskPrioritys);
            commonBody.put("userType", callerType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/getAllTask",
                StringUtils.bearerToken,
                commonBody,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            if (response.has("data")) {
                                JSONArray resultAry = Objects.requireNonNull(response.optJSONObject("data"))
                                        .optJSONArray("taskResDTO");
                                if (resultAry != null) {
                                    // Parsing runs through TaskParser, which receives the array
                                    // serialized back to a string along with the caller type and
                                    // header ids. Only a successful parse posts its list; a failed
                                    // parse posts nothing, so observers keep their previous value.
                                    new TaskParser(callerType, headerTxt, subHeaderTxt, (aBoolean, taskList) -> {
                                        if (aBoolean) {
                                            taskModelsMutable.postValue(taskList);
                                        }
                                    }).execute(resultAry.toString());
                                } else {
                                    taskModelsMutable.postValue(null);
                                }
                            } else {
                                taskModelsMutable.postValue(null);
                            }
                        } else {
                            // A non-success status also forwards the server's status and message
                            // through statusModelMutable, so the screen can show why the list is
                            // empty.
                            taskModelsMutable.postValue(null);
                            statusModelMutable.postValue(new ContentStatusModel(response.optInt("status"), response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        taskModelsMutable.postValue(null);
                        // Network failures use the fixed code 201 with "Failed!", unlike the
                        // server-status path above.
                        statusModelMutable.postValue(new ContentStatusModel(201, "Failed!"));
                    }
                }, false);

    }

    /**
     * Fetches one task and fans its response out into four holders: buttons, comments, details and
     * time logs. headerTxt is sent as siteId and subHeaderTxt as taskListId.
     */
    public void getTaskDetailsByTaskId(final String callerType,
                                       final String taskId,
                                       final String headerTxt,
                                       final String subHeaderTxt) {

        JSONObject commonBody = new JSONObject();
        try {
            commonBody.put("companyId", AppUtils.myCompanyId());
            commonBody.put("userId", AppUtils.myEmpId());
            commonBody.put("currentSiteId", AppUtils.mySiteId());
            commonBody.put("id", taskId);
            commonBody.put("siteId", headerTxt);
            commonBody.put("taskListId", subHeaderTxt);
            commonBody.put("userType", callerType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/getByTaskId",
                StringUtils.bearerToken,
                commonBody,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            JSONObject returnData = response.optJSONObject("data");
                            if (returnData != null) {
                                TaskModel taskModel = new TaskModel();
                                // The header and sub-header ids come from the arguments, not from
                                // the response, so the model keeps the ids the caller used to open
                                // it.
                                taskModel.setHeaderId(headerTxt);
                                taskModel.setSubHeaderId(subHeaderTxt);
                                taskModel.setId(returnData.optString("id"));
                                taskModel.setCode(returnData.optString("code"));
                                taskModel.setTaskName(returnData.optString("name"));
                                taskModel.setDescription(returnData.optString("description"));
                                // optInt falls back to 0, so missing hours, minutes or progress
                                // read as zero.
                                taskModel.setHour(returnData.optInt("hours"));
                                taskModel.setMinutes(returnData.optInt("minutes"));
                                taskModel.setStartDate(returnData.optString("taskStartDate"));
                                taskModel.setEndDate(returnData.optString("taskEndDate"));
                                taskModel.setRepeatSummary(returnData.optString("repeatationText"));
                                taskModel.setProgress(returnData.optInt("progress"));
                                taskModel.setWorkUnit(returnData.optString("workUnit"));
                                taskModel.setWorkUnitDone(returnData.optString("workUnitDone"));
                                taskModel.setUnitBasedTaskProgress(returnData.optBoolean("unitBasedTaskProgress"));
                                taskModel.setRepetationType(returnData.optString("repeationType"));
                                taskModel.setRepetationOn(returnData.optString("repeationOn"));
                                // optDouble returns NaN for a missing key, so a task without a
                                // rating carries Float.NaN rather than 0.
                                taskModel.setRating((float) returnData.optDouble("rating"));

                                // If there is no state object, the status id, name and color
                                // setters are not called and the model keeps its defaults.
                                JSONObject state = returnData.optJSONObject("state");
                                if (state != null) {
                                    taskModel.setStatusId(state.optInt("id"));
                                    taskModel.setStatusName(state.optString("name"));
                                    taskModel.setColor(state.optString("rgbCode"));
                                }

                                JSONObject priority = returnData.optJSONObject("priority");
                                if (priority != null) {
                                    // The priority id is read as a string, while the status id
                                    // above is read as an int.
                                    taskModel.setPriorityId(priority.optString("id"));
                                    taskModel.setPriorityName(priority.optString("name"));
                                }
                                // Missing assignee or follower arrays give empty lists, never
                                // null, so the model always has both lists set.
                                JSONArray assignArr = returnData.optJSONArray("assignedTo");
                                ArrayList<InterviewerModel> assignToUserList = new ArrayList<>();
                                if (assignArr != null) {
                                    for (int i = 0; i < assignArr.length(); i++) {
                                        JSONObject objs = assignArr.optJSONObject(i);
                                        InterviewerModel interviewerModel = new InterviewerModel();
                                        interviewerModel.setId(objs.optString("id"));
                                        interviewerModel.setName(objs.optString("name"));
                                        assignToUserList.add(interviewerModel);
                                    }
                                }
                                taskModel.setAssignToUserList(assignToUserList);
                                JSONArray followerArr = returnData.optJSONArray("followerList");
                                ArrayList<InterviewerModel> followerList = new ArrayList<>();
                                if (followerArr != null) {
                                    for (int i = 0; i < followerArr.length(); i++) {
                                        JSONObject objs = followerArr.optJSONObject(i);
                                        InterviewerModel interviewerModel = new InterviewerModel();
                                        interviewerModel.setId(objs.optString("id"));
                                        interviewerModel.setName(objs.optString("name"));
                                        followerList.add(interviewerModel);
                                    }
                                }
                                taskModel.setFollowersList(followerList);


                                // Each document fills two parallel lists. For example,
                                // {fileId:12,fileName:"a.pdf",url:"u",empList:[{id:"4",name:"B"}]}
                                // gives FileModel("12","a.pdf","u") for display and
                                // DocumentModel(12,"u","a.pdf",[B]) for editing.
                                JSONArray docArr = returnData.optJSONArray("documents");
                                ArrayList<FileModel> docList = new ArrayList<>();
                                ArrayList<DocumentModel> docListForEdit = new ArrayList<>();
                                if (docArr != null) {
                                    for (int i = 0; i < docArr.length(); i++) {
                                        JSONObject docObj = docArr.optJSONObject(i);
                                        FileModel file = new FileModel();
                                        int id = docObj.optInt("fileId");
                                        String name = docObj.optString("fileName");
                                        String filePath = docObj.optString("url");
                                        JSONArray arrUser = docObj.optJSONArray("empList");
                                        ArrayList<InterviewerModel> userList = new ArrayList<>();
                                        if (arrUser != null) {
                                            for (int j = 0; j < arrUser.length(); j++) {
                                                JSONObject object = arrUser.optJSONObject(j);
                                                InterviewerModel intModel = new InterviewerModel();
                                                intModel.setId(object.optString("id"));
                                                intModel.setName(object.optString("name"));
                                                userList.add(intModel);
                                            }
                                        }
                                        // The numeric file id becomes a string by concatenation,
                                        // so a missing fileId turns into "0".
                                        file.setFileId(id + "");
                                        file.setFileName(name);
                                        file.setFilePath(filePath);
                                        docList.add(file);
                                        DocumentModel docModel = new DocumentModel();
                                        docModel.setId(id);
                                        docModel.setUrl(filePath);
                                        docModel.setName(name);
                                        docModel.setVisibleToList(userList);
                                        docListForEdit.add(docModel);
                                    }
                                }
                                taskModel.setDocumentList(docList);
                                taskModel.setDocumentListForEdit(docListForEdit);

                                JSONArray tagArr = returnData.optJSONArray("tags");
                                ArrayList<String> tagList = new ArrayList<>();
                                if (tagArr != null) {
                                    for (int i = 0; i < tagArr.length(); i++) {
                                        tagList.add(tagArr.optString(i));
                                    }
                                }
                                taskModel.setTagList(tagList);

                                // The total completion hour is a separate server field and is not
                                // computed from the time logs parsed below.
                                taskModel.setTotalCompletionHour(returnData.optInt("completionHour"));

                                // Each log may carry an optional audioDTO; if it is absent, the
                                // log's audio fields stay unset.
                                ArrayList<TimeLogModel> timeLogList = new ArrayList<>();
                                JSONArray arrLog = returnData.optJSONArray("logs");
                                if (arrLog != null) {
                                    for (int i = 0; i < arrLog.length(); i++) {
                                        JSONObject logs = arrLog.optJSONObject(i);
                                        TimeLogModel model = new TimeLogModel();
                                        model.setName(logs.optString("name"));
                                        model.setRemark(logs.optString("remarks"));
                                        model.setProgress(logs.optInt("progress"));
                                        model.setStart(logs.optString("start"));
                                        model.setEnd(logs.optString("end"));
                                        model.setCreatedBy(logs.optString("createdBy"));
                                        model.setCreatedOn(logs.optString("createdOn"));
                                        JSONObject audioDTO = logs.optJSONObject("audioDTO");
                                        if (audioDTO != null) {
                                            model.setAudioId(audioDTO.optString("fileId"));
                                            model.setAudioName(audioDTO.optString("fileName"));
                                            model.setAudioUrl(audioDTO.optString("url"));
                                        }
                                        timeLogList.add(model);
                                    }
                                }

                                // FOR COMMENTS
                                JSONArray arrComments = returnData.optJSONArray("comments");
                                ArrayList<CommentModel> commentList = new ArrayList<>();
                                if (arrComments != null) {
                                    for (int i = 0; i < arrComments.length(); i++) {
                                        JSONObject comments = arrComments.optJSONObject(i);
                                        JSONObject createdBy = comments.optJSONObject("createdBy");
                                        String name = "";
                                        int id = 0;
                                        if (createdBy != null) {
                                            id = createdBy.optInt("id");
                                            name = createdBy.optString("name");
                                        }
                                        String comment = comments.optString("comment");

                                        String date = comments.optString("createdOn");
                                        ArrayList<FileModel> fileList = new ArrayList<>();
                                        JSONArray docArray = comments.optJSONArray("file");
                                        if (docArray != null) {
                                            for (int j = 0; j < docArray.length(); j++) {
                                                JSONObject object = docArray.optJSONObject(j);
                                                FileModel file = new FileModel();
                                                file.setFileId(object.optString("fileId"));
                                                file.setFileName(object.optString("fileName"));
                                                file.setFilePath(object.optString("url"));
                                                fileList.add(file);
                                            }
                                        }
                                        CommentModel model = new CommentModel(id, name, comment, date, fileList);
                                        commentList.add(model);
                                    }
                                }

                                // The next-state buttons are parsed the same way as in
                                // getTaskHeaderList: only entries with a nextState object become
                                // buttons.
                                ArrayList<ButtonState> taskButtonState = new ArrayList<>();
                                JSONArray btnArr = returnData.optJSONArray("stateTransition");
                                if (btnArr != null) {
                                    for (int i = 0; i < btnArr.length(); i++) {
                                        JSONObject obj = btnArr.optJSONObject(i);
                                        JSONObject nextObj = obj.optJSONObject("nextState");
                                        if (nextObj != null) {
                                            ButtonState btn = new ButtonState();
                                            btn.setButtonId(nextObj.optInt("id"));
                                            btn.setButtonName(nextObj.optString("buttonText"));
                                            btn.setColorCode(nextObj.optString("rgbColorCode"));
                                            taskButtonState.add(btn);
                                        }
                                    }
                                }
                                // Audio attached to the task itself, separate from the audio on
                                // individual time logs.
                                JSONObject audioObj = returnData.optJSONObject("audioDTO");
                                if (audioObj != null) {
                                    taskModel.setAudioId(audioObj.optString("fileId"));
                                    taskModel.setAudioName(audioObj.optString("fileName"));
                                    taskModel.setAudioUrl(audioObj.optString("url"));
                                }
                                // setValue, unlike the postValue calls that follow, updates
                                // observers immediately and has to run on the main thread. The
                                // button list therefore arrives before the posted comments,
                                // details and logs.
                                buttonStateListMutable.setValue(taskButtonState);
                                taskCommentListMutable.postValue(commentList);
                                taskDetailsMutable.postValue(taskModel);
                                taskTimeLogListMutable.postValue(timeLogList);
                            } else {
                                // A success response without a data object posts null details but
                                // no status message.
                                taskDetailsMutable.postValue(null);
                            }
                        } else {
                            taskDetailsMutable.postValue(null);
                            statusModelMutable.postValue(new ContentStatusModel(response.optInt("status"),
                                    response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        taskDetailsMutable.postValue(null);
                        statusModelMutable.postValue(new ContentStatusModel(201, "Failed!"));
                    }
                }, false);

    }

    /**
     * Sends the assigned user's progress update for a task. Server success posts 200 with its
     * message; any other outcome posts 400.
     */
    public void updateTaskByUser(String taskId,
                                 String description,
                                 String stateId,
                                 String dependencyId, String starDate,
                                 String endDate, String progress,
                                 boolean progressUpdt, String audioName,
                                 String audioId, String workUnit,
                                 boolean isUnitBaseProgressChecked, String workUnitDone, int workUnitValue) {
        JSONObject commonBody = new JSONObject();
        try {
            commonBody.put("companyId", AppUtils.myCompanyId());
            commonBody.put("userId", AppUtils.myEmpId());
            commonBody.put("id", taskId);
            commonBody.put("siteId", AppUtils.mySiteId());
            commonBody.put("remarks", description);
            // A state is sent only when it is non-null, non-empty and not "0". For example, "3" is
            // sent and "0" leaves the key out, presumably so the current state is kept.
            if (stateId != null && !stateId.isEmpty() && !stateId.equalsIgnoreCase("0")) {
                commonBody.put("stateId", stateId);
            }
            // org.json's put with a null value removes the key, so any of these arguments passed
            // as null is left out of the body.
            commonBody.put("dependencyId", dependencyId);
            commonBody.put("progress", progress);
            commonBody.put("progressUpdt", progressUpdt);
            commonBody.put("startDate", starDate);
            commonBody.put("endDate", endDate);

            // Unit-based progress fields are added for every workUnitValue other than 1. For
            // example, 2 adds unitBasedTaskProgress true with workUnit and workUnitDone, and 1
            // adds none of them.
            if (workUnitValue != 1) {
                commonBody.put("unitBasedTaskProgress", true);
                commonBody.put("workUnit", workUnit);
                commonBody.put("workUnitDone", workUnitDone);
            }
            // The audio object is always built but is attached only when an audio id is present.
            JSONObject params = new JSONObject();
            params.put("fileId", audioId);
            params.put("fileName", audioName);
            if (audioId != null && !audioId.isEmpty()) {
                commonBody.put("audioDTO", params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/updateUserTaskState",
                StringUtils.bearerToken,
                commonBody,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            updateTaskStatusMutable.postValue(new ContentStatusModel(200,
                                    response.optString("message")));
                        } else {
                            updateTaskStatusMutable.postValue(new ContentStatusModel(400,
                                    response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        updateTaskStatusMutable.postValue(new ContentStatusModel(400, "Failed!"));
                    }
                }, false);
    }

    /**
     * Sends an admin edit of a task's name, state, priority, project and rating. bufferTime is
     * fixed at "0" and headerId becomes taskListId.
     */
    public void updateTaskByAdmin(String taskId, String taskName, String status, String priority,
                                  String project, float rating, String headerId) {
        JSONObject commonBody = new JSONObject();
        try {
            commonBody.put("bufferTime", "0");
            commonBody.put("projectId", project);
            commonBody.put("companyId", AppUtils.myCompanyId());
            commonBody.put("userId", AppUtils.myEmpId());
            commonBody.put("id", taskId);
            commonBody.put("siteId", AppUtils.mySiteId());
            // The same state rule as updateTaskByUser applies: null, empty or "0" leaves stateId
            // out.
            if (status != null && !status.isEmpty() && !status.equalsIgnoreCase("0")) {
                commonBody.put("stateId", status);
            }
            commonBody.put("name", taskName);
            commonBody.put("taskListId", headerId);
            commonBody.put("priority", priority);
            // put with a double throws for NaN, so a NaN rating, such as a details model built
            // without a rating, is caught and printed. Because rating is the last key, the body
            // goes out without it.
            commonBody.put("rating", rating);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/editTask",
                StringUtils.bearerToken,
                commonBody,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            updateTaskStatusMutable.postValue(new ContentStatusModel(200, response.optString("message")));
                        } else {
                            updateTaskStatusMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        updateTaskStatusMutable.postValue(new ContentStatusModel(400, "Failed!"));
                    }
                }, false);
    }

    /**
     * Requests the priority levels with a GET whose ids are in the query string; the bearer token
     * is passed as the last argument.
     */
    public void getTaskPriorityListApiCall() {
        AppUtils.volley().executeGetRequest(AppUtils.context(),
                "https://services.example:81/api/taskmgmt/getPriorityLevel?companyId=" + AppUtils.myCompanyId() +
                        "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(), new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.optInt("status") == Status.Response.SUCCESS) {
                                ArrayList<PriorityModel> taskPriorityList =
                                        ParsingUtils.parsePriorityList(response.optJSONArray("data"));
                                // Both branches post a list, so observers get an empty list rather
                                // than null when the server returns no priorities.
                                if (taskPriorityList.size() > 0) {
                                    taskPriorityListMutable.postValue(taskPriorityList);
                                } else {
                                    taskPriorityListMutable.postValue(new ArrayList<>());
                                }
                            } else {
                                taskPriorityListMutable.postValue(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors post nothing here, so observers keep whatever value they had
                    // before.
                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false, false, StringUtils.bearerToken);

    }

    /**
     * Requests the task states with a POST whose body is empty; all parameters, including a fixed
     * entity id, are in the query string.
     */
    public void getTaskStatusListApiCall() {

        JSONObject params = new JSONObject();

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                "https://services.example:81/api/recruitment/getStates?companyId=" + AppUtils.myCompanyId() +
                        "&entityId=8&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(),
                StringUtils.bearerToken, params, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Success is checked through ParsingUtils.parseBaseModel, not by reading
                        // the status field directly as the other calls do.
                        if (ParsingUtils.parseBaseModel(response).getResponseCode() == Status.Response.SUCCESS) {
                            ArrayList<PriorityModel> taskStatusList =
                                    ParsingUtils.parseTaskStatusList(response.optJSONArray("data"));
                            if (taskStatusList.size() > 0) {
                                taskStatusListMutable.postValue(taskStatusList);
                            } else {
                                taskStatusListMutable.postValue(new ArrayList<>());
                            }
                        } else {
                            taskStatusListMutable.postValue(new ArrayList<>());
                        }
                    }

                    // As with priorities, a network error leaves the state list unchanged.
                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false);
    }

    /**
     * Loads a task's state history. The user type is fixed to "USER", taskListId is sent empty,
     * and headerId is sent as the site id.
     */
    public void getTaskTrailApiCall(String taskId, String headerId) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", taskId);
            params.put("companyId", AppUtils.myCompanyId());
            params.put("currentSiteId", AppUtils.mySiteId());
            params.put("userType", "USER");
            params.put("userId", AppUtils.myEmpId());
            params.put("taskListId", "");
            params.put("siteId", headerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/getTaskTrail",
                StringUtils.bearerToken,
                params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            JSONArray aryLogs = response.optJSONArray("data");
                            ArrayList<TaskTrailModel> taskTrailList = new ArrayList<>();
                            // Every trail entry must have a state object, because
                            // Objects.requireNonNull throws NullPointerException when it is
                            // missing. The state's name and rgbCode become the entry's label and
                            // color.
                            for (int i = 0; i < aryLogs.length(); i++) {
                                JSONObject logObj = aryLogs.optJSONObject(i);
                                TaskTrailModel logModel = new TaskTrailModel();
                                logModel.setState(Objects.requireNonNull(logObj.optJSONObject("state")).optString("name"));
                                logModel.setColorCode(Objects.requireNonNull(logObj.optJSONObject("state")).optString("rgbCode"));
                                logModel.setDateTime(logObj.optString("createdOn"));
                                logModel.setRemark(logObj.optString("remarks"));
                                taskTrailList.add(logModel);
                            }
                            taskTrailListMutable.postValue(taskTrailList);
                        } else {
                            taskTrailListMutable.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed call posts an empty list, so the trail screen shows no rows
                        // instead of getting null.
                        taskTrailListMutable.postValue(new ArrayList<>());
                    }
                }, false);
    }

    /**
     * Uploads fileModels one at a time starting at pos, and then posts the comment. For example,
     * with two files, index 0 uploads, its completion uploads index 1, and that completion calls
     * again with pos 2, which sends the comment. Callers start at pos 0; an empty list sends the
     * comment right away.
     */
    public void uploadFile(ArrayList<FileModel> fileModels, int pos,
                           String commentVal, String taskHeaderId, String taskId) {
        if (fileModels.size() > pos) {
            // The upload reads the file from the model's path; the returned id is written back
            // into the same model, so addCommentApiCall can read the id later.
            FileModel fileModel = fileModels.get(pos);
            // Hashtable rejects null values, so the file name must not be null or put throws
            // NullPointerException.
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("companyId", AppUtils.myCompanyId() + "");
            params.put("createdBy", AppUtils.myEmpId() + "");
            params.put("name", fileModel.getFileName());
            params.put("siteId", AppUtils.mySiteId() + "");

            FileUploadRequest request = new FileUploadRequest(context,
                    "https://services.example:81/api/hrm_master/files", fileModel.getFilePath(), params,
                    "file", StringUtils.bearerToken, false,
                    new FileUploadRequest.FileUploadListener() {
                        @Override
                        public void onComplete(String response) {
                            Log.d("Response", "" + response);
                            // A null response or unparsable JSON leaves the file's existing id in
                            // place, and the chain still moves on to the next file.
                            if (response != null) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    if (response != null) {
                                        // optString returns an empty string when "data" is
                                        // missing, so the file id becomes empty in that case.
                                        String id = object.optString("data");
                                        fileModels.get(pos).setFileId(id);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // upload the next file, then post the comment once all are done
                            uploadFile(fileModels, pos + 1,
                                    commentVal, taskHeaderId, taskId);
                        }
                    });
            // Only one upload is in flight at a time, because the next one starts from this
            // request's completion callback.
            request.execute();
        } else {
            // Reached once pos passes the last index, which means every upload callback has
            // already completed.
            addCommentApiCall(fileModels, commentVal, taskHeaderId, taskId);
        }
    }

    /**
     * Posts the comment text with one entry per file, using the ids that uploadFile wrote into the
     * models. It is reached only from uploadFile.
     */
    private void addCommentApiCall(ArrayList<FileModel> fileModels, String commentVal,
                                   String taskHeaderId, String taskId) {
        JSONObject params = new JSONObject();
        try {

            params.put("comment", commentVal);
            params.put("companyId", AppUtils.myCompanyId());
            // The task header id passed down from uploadFile is sent as the site id.
            params.put("siteId", taskHeaderId);
            params.put("taskId", taskId);
            params.put("userId", AppUtils.myEmpId());
            JSONArray arr = new JSONArray();
            for (int i = 0; i < fileModels.size(); i++) {
                JSONObject object = new JSONObject();
                // docName and fileName both take the file's name.
                object.put("docName", fileModels.get(i).getFileName());
                object.put("fileId", fileModels.get(i).getFileId());
                object.put("fileName", fileModels.get(i).getFileName());
                // Putting null removes the key in org.json, so no entry contains a url field.
                object.put("url", null);
                arr.put(object);
            }
            params.put("file", arr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/addComment",
                StringUtils.bearerToken,
                params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Comment Response=>", response.toString());
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            // The outcome is reported only through commentStatusMutable; the
                            // comment list is not reloaded here.
                            commentStatusMutable.postValue(new ContentStatusModel(200, response.optString("message")));
                        } else {
                            commentStatusMutable.postValue(new ContentStatusModel(201, response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.d("Comment Error=>", "" + error);
                        commentStatusMutable.postValue(new ContentStatusModel(201, "Failed"));
                    }
                }, false);
    }


    /**
     * Lists the projects available to the current user, with the user type fixed to "APPROVER".
     */
    public void getProjectListApiCall() {
        JSONObject body = new JSONObject();
        try {
            body.put("siteId", AppUtils.mySiteId());
            body.put("companyId", AppUtils.myCompanyId());
            body.put("userType", "APPROVER");
            body.put("userId", AppUtils.myEmpId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/project/",
                StringUtils.bearerToken,
                body,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            // Projects come from data.dataList. For example,
                            // [{id:2,name:"Build",description:"",isGlobal:true}] gives one
                            // ProjectModel(2,"Build","",true).
                            JSONArray resultAry = response.optJSONObject("data").optJSONArray("dataList");
                            ArrayList<ProjectModel> projectArrayList = new ArrayList<>();
                            if (resultAry != null) {
                                for (int i = 0; i < resultAry.length(); i++) {
                                    JSONObject object = resultAry.optJSONObject(i);
                                    int id = object.optInt("id");
                                    String name = object.optString("name");
                                    String desc = object.optString("description");
                                    boolean isGlobal = object.optBoolean("isGlobal");
                                    ProjectModel model = new ProjectModel(id, name, desc, isGlobal);
                                    projectArrayList.add(model);
                                }
                            }
                            // A success response with no dataList still posts an empty list, while
                            // a non-success status posts nothing at all.
                            projectListMutable.postValue(projectArrayList);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        projectListMutable.postValue(new ArrayList<>());
                    }
                }, false);

    }

    /**
     * Creates or saves a task list with the given name and description; the id is sent as given,
     * and the employee's name comes from the stored user model.
     */
    public void addTaskListApiCall(String name, String desc, int id) {
        JSONObject body = new JSONObject();
        try {
            body.put("siteId", AppUtils.mySiteId());
            body.put("companyId", AppUtils.myCompanyId());
            body.put("userName", AppUtils.userModel().getEmployeeName());
            body.put("userId", AppUtils.myEmpId());
            body.put("name", name);
            body.put("description", desc);
            body.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context,
                "https://services.example:81/api/taskmgmt/addTaskList",
                StringUtils.bearerToken,
                body,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            // Success always posts the fixed text "Success" instead of the server
                            // message; failures pass the server message through.
                            addTaskListMutable.postValue(new ContentStatusModel(200, "Success"));
                        } else {
                            addTaskListMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        addTaskListMutable.postValue(new ContentStatusModel(400, "Something went wrong"));
                    }
                }, false);
    }

    /**
     * Uploads a single file, such as a recorded audio clip, to the same files endpoint that
     * uploadFile uses, and publishes the server's file id through fileUploadServerId.
     */
    public void uploadFileToServer(String name, String audioPath) {

        // Hashtable does not accept null values, so name must be non-null.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("companyId", AppUtils.myCompanyId() + "");
        params.put("createdBy", AppUtils.myEmpId() + "");
        params.put("name", name);
        params.put("siteId", AppUtils.mySiteId() + "");

        FileUploadRequest request = new FileUploadRequest(context,
                "https://services.example:81/api/hrm_master/files", audioPath, params,
                "file", StringUtils.bearerToken, false,
                new FileUploadRequest.FileUploadListener() {
                    @Override
                    public void onComplete(String response) {
                        Log.d("Response", "" + response);
                        // A null response posts nothing. A body that is not valid JSON posts
                        // "Failed". Otherwise the "data" field is posted, and that is an empty
                        // string when the field is missing.
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (response != null) {
                                    String id = object.optString("data");
                                    fileUploadServerId.postValue(id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                fileUploadServerId.postValue("Failed");
                            }
                        }
                    }
                });
        // The result arrives only through onComplete; callers must observe fileUploadServerId to
        // get the id.
        request.execute();
    }

}
