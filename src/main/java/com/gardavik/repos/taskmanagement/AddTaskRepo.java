/*
 * Backs the admin add/edit task form with network calls whose results arrive through LiveData
 * fields rather than return values. Each call method builds a request from the signed-in company,
 * site and user ids, and its success and error callbacks post to the matching MutableLiveData, so
 * a caller observes the getter first and then triggers the call. Projects, priorities and the
 * audio-note upload id are delegated to a TaskRepo built in the constructor, so those LiveData
 * belong to it. Saving is two-phase: createUpdateTaskUploadPhoto uploads local documents one at a
 * time, then addUpdateTaskApiCall builds the JSON body and postTask reports the outcome through
 * addTaskStatusMutable, which document-upload failures and updateTaskByAdmin also use.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardavik.constants.Status;
import com.gardavik.constants.Urls;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.CreateTaskModel;
import com.gardavik.models.taskmanagement.DocumentModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data for the admin add/edit task flow: projects, their task lists, priorities, repetition
 * options, the employee list, the audio note upload, and the create/update call itself. Every
 * result is posted to a LiveData the AddTaskViewModel exposes.
 */
public class AddTaskRepo {
    /**
     * Log tag, used for the debug dump of the task payload before it is posted.
     */
    public static final String TAG = AddTaskRepo.class.getCanonicalName();

    /**
     * Date as the add task form shows it, and the server's timestamp form.
     */
    private static final String FORM_DATE = "dd/MM/yyyy";
    /**
     * Day-first date with an unpadded hour and minute, so a time part "9:5" parses as 9 hours 5
     * minutes. Only the end date is read with this pattern; the start date goes through FORM_DATE.
     */
    private static final String FORM_DATE_TIME = "dd/MM/yyyy H:m";
    /**
     * Output pattern of both date conversions in addUpdateTaskApiCall: milliseconds plus an RFC
     * 822 offset, so Z writes an offset such as +0530.
     */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Passed to every network helper and to TaskRepo, and held for the repository's lifetime.
     */
    private Context context;
    /**
     * Projects, priorities and the audio upload are the ones the task screens already use.
     */
    private TaskRepo taskRepo;

    /**
     * Task lists reuse ProjectModel, whose id, name and description fields match the task list
     * entries.
     */
    private MutableLiveData<ArrayList<ProjectModel>> taskListMutable;
    private MutableLiveData<ArrayList<InterviewerModel>> empNameListMutable;
    private MutableLiveData<ContentStatusModel> addTaskStatusMutable;
    /**
     * Repetition task types and week days are both parsed as PriorityModel id/name pairs by
     * parseNamedList.
     */
    private MutableLiveData<ArrayList<PriorityModel>> repetationTaskTypeListMutable;
    private MutableLiveData<ArrayList<PriorityModel>> weekDayListMutable;
    /**
     * Posted only on a successful repetition response, so after a failure observers keep the
     * previous value.
     */
    private MutableLiveData<Integer> monthDaysMutable;
    private MutableLiveData<ContentStatusModel> deleteFileFromServerMutable;

    /**
     * Creates every LiveData once, up front, so getters can be observed before any call is made. A
     * second AddTaskRepo gets its own TaskRepo and LiveData and does not see this one's results.
     */
    public AddTaskRepo(Context context) {
        this.context = context;
        taskRepo = new TaskRepo(context);
        taskListMutable = new MutableLiveData<>();
        empNameListMutable = new MutableLiveData<>();
        addTaskStatusMutable = new MutableLiveData<>();
        repetationTaskTypeListMutable = new MutableLiveData<>();
        weekDayListMutable = new MutableLiveData<>();
        monthDaysMutable = new MutableLiveData<>();
        deleteFileFromServerMutable = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<ProjectModel>> getProjectListMutable() {
        // Delegates, so the list posted by taskRepo's project call is the one observed here.
        return taskRepo.getProjectListMutable();
    }

    public MutableLiveData<ArrayList<ProjectModel>> getTaskListMutable() {
        return taskListMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getTaskPriorityListMutable() {
        return taskRepo.getPriorityListMutable();
    }

    public MutableLiveData<ArrayList<InterviewerModel>> getEmpNameListMutable() {
        return empNameListMutable;
    }

    public MutableLiveData<ContentStatusModel> getAddTaskStatusMutable() {
        return addTaskStatusMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getRepetationTaskTypeListMutable() {
        return repetationTaskTypeListMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getWeekDayListMutable() {
        return weekDayListMutable;
    }

    public MutableLiveData<Integer> getMonthDaysMutable() {
        return monthDaysMutable;
    }

    /**
     * The server id of the uploaded audio note, or "Failed".
     */
    public MutableLiveData<String> getFileUploadServerId() {
        // Filled through uploadFileToServer, which also goes through taskRepo, so both must use
        // the same TaskRepo instance.
        return taskRepo.getFileUploadServerId();
    }

    public MutableLiveData<ContentStatusModel> getDeleteFileFromServerMutable() {
        return deleteFileFromServerMutable;
    }

    /**
     * Projects the admin may add tasks to.
     */
    public void getProjectListApiCall() {
        taskRepo.getProjectListApiCall();
    }

    /**
     * Task lists (the sub-headers tasks are grouped in) of the given project; 0 asks for every
     * task list of the site. The response's data is an array of {id, name, description}.
     */
    public void getTaskListApiCall(int projectId) {
        // Project 0 goes into the body like any other id; the existing doc comment says the server
        // then returns every task list of the site.
        JSONObject body = new JSONObject();
        try {
            body.put("siteId", AppUtils.mySiteId());
            body.put("companyId", AppUtils.myCompanyId());
            body.put("userId", AppUtils.myEmpId());
            body.put("projectId", projectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, Urls.GET_TASK_LIST_API,
                StringUtils.bearerToken, body, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Every path posts a list, onError included, so the observer hears back
                        // even when the call fails; a non-SUCCESS status posts an empty list.
                        ArrayList<ProjectModel> taskList = new ArrayList<>();
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            taskList.addAll(parseProjectList(response.optJSONArray("data")));
                        }
                        taskListMutable.postValue(taskList);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        taskListMutable.postValue(new ArrayList<>());
                    }
                }, false);
    }

    /**
     * Entries that are not JSON objects are skipped, and missing fields fall back to the opt
     * defaults: id 0, empty name and description, isGlobal false. A null array, as from a response
     * without data, gives an empty list.
     */
    private ArrayList<ProjectModel> parseProjectList(JSONArray array) {
        ArrayList<ProjectModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(new ProjectModel(object.optInt("id"), object.optString("name"),
                            object.optString("description"), object.optBoolean("isGlobal")));
                }
            }
        }
        return list;
    }

    public void getTaskPriorityListApiCall() {
        taskRepo.getTaskPriorityListApiCall();
    }

    /**
     * Repetition options for a task starting on startDate (MM/dd/yyyy): the task types (ONCE,
     * DAILY, WEEKLY, MONTHLY), the week days a weekly task can fall on, and the month day bound
     * for a monthly task, each posted to its own LiveData. The response's data is
     * {taskType: [{id, name}], weekDays: [{id, name}], monthDays: n}; the form offers days 1 to n-1.
     */
    public void getTaskRepetationApiCall(String startDate, String endDate, String type) {
        // Query values are appended as they are, with no encoding, so startDate, endDate and type
        // must hold only characters allowed in a URL query.
        String url = Urls.GET_TASK_REPETITION_API + "companyId=" + AppUtils.myCompanyId()
                + "&siteId=" + AppUtils.mySiteId()
                + "&startDate=" + startDate
                + "&endDate=" + endDate
                + "&type=" + type;
        AppUtils.volley().executeGetRequest(context, url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Needs both a SUCCESS status and a data object. Otherwise both lists are cleared
                // and monthDays is not posted.
                if (response.optInt("status") == Status.Response.SUCCESS && data != null) {
                    repetationTaskTypeListMutable.postValue(parseNamedList(data.optJSONArray("taskType")));
                    weekDayListMutable.postValue(parseNamedList(data.optJSONArray("weekDays")));
                    // A missing monthDays field becomes 0.
                    monthDaysMutable.postValue(data.optInt("monthDays"));
                } else {
                    repetationTaskTypeListMutable.postValue(new ArrayList<>());
                    weekDayListMutable.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onError(VolleyError error) {
                repetationTaskTypeListMutable.postValue(new ArrayList<>());
                weekDayListMutable.postValue(new ArrayList<>());
            }
        }, false, false, StringUtils.bearerToken);
    }

    private ArrayList<PriorityModel> parseNamedList(JSONArray array) {
        // Null guard in front of the shared parser, so a response lacking taskType or weekDays
        // yields an empty list rather than reaching the parser with null.
        return array == null ? new ArrayList<>() : ParsingUtils.parsePriorityList(array);
    }

    /**
     * Employees of the site whose name or code matches search (all of them for "").
     */
    public void getEmpNameList(String search) {
        // The keyword is URL-encoded with Uri.encode, so a search of "a b" is sent as a%20b.
        AppUtils.volley().executeGetRequest(context,
                Urls.GET_USER_LIST_API + "companyId=" + AppUtils.myCompanyId()
                        + "&searchKeyword=" + Uri.encode(search) + "&siteId=" + AppUtils.mySiteId(),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Success here is read through the parsed base model's response code, not
                        // through the raw status field the other calls in this class check.
                        if (ParsingUtils.parseBaseModel(response).getResponseCode() == Status.Response.SUCCESS) {
                            empNameListMutable.postValue(ParsingUtils.parseInterviewNameList(response.optJSONArray("data")));
                        } else {
                            empNameListMutable.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        empNameListMutable.postValue(new ArrayList<>());
                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * Uploads, one after the other from index pos, the task documents still held as local files,
     * keeping the server file id on each; then creates the task, or updates it when isEditable.
     */
    public void createUpdateTaskUploadPhoto(CreateTaskModel createTaskModel, int pos, boolean isEditable) {
        // Recursive chain: each call handles one document and continues with pos + 1, either
        // directly or from the upload callback. For documents [A with id 12, B as a local file, C
        // as an http URL], A is skipped, B is uploaded and given its id, C is skipped, and pos 3
        // reaches the task call.
        ArrayList<DocumentModel> documents = createTaskModel.getDocumentList();
        // Base case. Past the last document, or with none at all, the task itself is created or
        // updated.
        if (pos >= documents.size()) {
            addUpdateTaskApiCall(createTaskModel, isEditable);
            return;
        }
        DocumentModel document = documents.get(pos);
        String path = StringUtils.checkEmptyOrNull(document.getUrl());
        // A non-zero id means the document is already on the server. That includes one uploaded in
        // an earlier attempt on this same model. An empty path or an http URL leaves no local file
        // to send.
        if (document.getId() != 0 || path.isEmpty() || path.startsWith("http")) {
            // Already on the server (or nothing to send): go on with the next one.
            createUpdateTaskUploadPhoto(createTaskModel, pos + 1, isEditable);
            return;
        }
        // Hashtable rejects null values, so every value must be non-null. The ids are turned into
        // strings by concatenation.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("companyId", AppUtils.myCompanyId() + "");
        params.put("createdBy", AppUtils.myEmpId() + "");
        params.put("name", StringUtils.checkEmptyOrNull(document.getName()));
        params.put("siteId", AppUtils.mySiteId() + "");
        new FileUploadRequest(context, Urls.UPLOAD_FILE_URL, path, params, "file",
                StringUtils.bearerToken, false, new FileUploadRequest.FileUploadListener() {
            @Override
            public void onComplete(String response) {
                // A null response, text that is not JSON, or a missing or zero data field all
                // leave fileId at 0, which counts as a failure.
                int fileId = 0;
                if (response != null) {
                    try {
                        fileId = new JSONObject(response).optInt("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On failure the chain stops: a 400 status naming the document is posted and the
                // task is neither created nor updated. Documents uploaded before this one keep
                // their ids, so a new call from pos 0 skips them.
                if (fileId == 0) {
                    addTaskStatusMutable.postValue(new ContentStatusModel(400,
                            "Document upload failed: " + document.getName()));
                    return;
                }
                // Stored on the model itself, which is how addUpdateTaskApiCall later sends it as
                // that document's fileId.
                document.setId(fileId);
                // The next upload starts only from this callback, so documents go one at a time in
                // list order.
                createUpdateTaskUploadPhoto(createTaskModel, pos + 1, isEditable);
            }
        }).execute();
    }

    private void addUpdateTaskApiCall(CreateTaskModel model, boolean isEditable) {
        JSONObject body = new JSONObject();
        try {
            body.put("companyId", AppUtils.myCompanyId());
            body.put("siteId", AppUtils.mySiteId());
            body.put("userId", AppUtils.myEmpId());
            if (isEditable) {
                // Only an edit sends the task id; isEditable also picks the endpoint at the end.
                body.put("id", model.getTaskId());
            }
            body.put("name", model.getTaskName());
            body.put("description", model.getTaskDescription());
            body.put("projectId", model.getProjectId());
            body.put("taskListId", model.getTaskListId());
            body.put("priority", model.getPriorityId());
            body.put("stateId", model.getButtonStateId());
            body.put("startDate", DateUtils.getFormattedDate(model.getStartDate(), FORM_DATE, SERVER_DATE_TIME));
            if (model.getEndDate() != null) {
                body.put("endDate", DateUtils.getFormattedDate(model.getEndDate(), FORM_DATE_TIME, SERVER_DATE_TIME));
            }
            body.put("repeationType", model.getRepetationType());
            body.put("repeationOn", model.getRepetationOn());
            // Boolean.TRUE.equals turns a null isForever into false instead of failing on
            // unboxing.
            body.put("isForever", Boolean.TRUE.equals(model.isForever()));
            body.put("hours", model.getHour());
            body.put("minutes", model.getMinutes());
            body.put("assignType", model.getAssignType());
            body.put("assignedTo", toUserArray(model.getEmployeeList()));
            body.put("followerList", toUserArray(model.getFollowerList()));
            JSONArray tags = new JSONArray();
            for (String tag : model.getTagList()) {
                tags.put(tag);
            }
            body.put("tags", tags);
            JSONArray documents = new JSONArray();
            for (DocumentModel document : model.getDocumentList()) {
                JSONObject doc = new JSONObject();
                doc.put("fileId", document.getId());
                doc.put("fileName", document.getName());
                doc.put("empList", toUserArray(document.getVisibleToList()));
                documents.put(doc);
            }
            body.put("documents", documents);
            body.put("unitBasedTaskProgress", model.isUnitBasedTaskProgress());
            body.put("workUnit", model.getWorkUnit());
            // The audio note is attached only when its id is non-empty and is not the text "null"
            // in any letter case; otherwise audioDTO is left out.
            if (!model.getAudioFileId().isEmpty() && !model.getAudioFileId().equalsIgnoreCase("null")) {
                JSONObject audio = new JSONObject();
                audio.put("fileId", model.getAudioFileId());
                audio.put("fileName", model.getAudioFileName());
                body.put("audioDTO", audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Task payload: " + body);
        postTask(isEditable ? Urls.EDIT_TASK_BY_ADMIN : Urls.ADD_TASK_BY_ADMIN, body);
    }

    /**
     * A null list gives an empty array, so assignedTo, followerList and each document's empList
     * are sent as [] rather than omitted.
     */
    private JSONArray toUserArray(ArrayList<InterviewerModel> users) throws JSONException {
        JSONArray array = new JSONArray();
        if (users != null) {
            for (InterviewerModel user : users) {
                JSONObject object = new JSONObject();
                object.put("id", user.getId());
                object.put("name", user.getName());
                array.put(object);
            }
        }
        return array;
    }

    /**
     * Moves a task to another state (e.g. closes it) keeping its name, priority and project; the
     * edit screen also sends its description, hours and minutes (a null one is left out).
     */
    public void updateTaskByAdmin(String taskId, String name, String stateId, String priorityId, String projectId,
                                  String description, Integer hours, Integer minutes) {
        JSONObject body = new JSONObject();
        try {
            // bufferTime is the fixed string "0". The ids arrive as strings here, unlike the
            // numeric values addUpdateTaskApiCall reads from the model.
            body.put("bufferTime", "0");
            body.put("companyId", AppUtils.myCompanyId());
            body.put("userId", AppUtils.myEmpId());
            body.put("siteId", AppUtils.mySiteId());
            body.put("id", taskId);
            body.put("name", name);
            body.put("stateId", stateId);
            body.put("priority", priorityId);
            body.put("projectId", projectId);
            body.put("description", description);
            body.put("hours", hours);
            body.put("minutes", minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shares postTask with create and edit, so its result also arrives on
        // addTaskStatusMutable.
        postTask(Urls.EDIT_TASK_BY_ADMIN, body);
    }

    /**
     * Maps a SUCCESS status to 200 with the server's message, any other status to 400 with the
     * message, and a network error to 400 "Failed!".
     */
    private void postTask(String url, JSONObject body) {
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, body,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            addTaskStatusMutable.postValue(new ContentStatusModel(200, response.optString("message")));
                        } else {
                            addTaskStatusMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        addTaskStatusMutable.postValue(new ContentStatusModel(400, "Failed!"));
                    }
                }, false);
    }

    /**
     * Uploads the recorded audio note.
     */
    public void uploadFileToServer(String name, String filePath) {
        taskRepo.uploadFileToServer(name, filePath);
    }

    /**
     * Removes an uploaded file (the audio note) from the file server.
     */
    public void deleteFileFromServer(String fileId) throws JSONException {
        // Unlike the other calls, this builds a raw Volley DELETE request itself. The file id goes
        // both in the URL path and in the body.
        JSONObject body = new JSONObject();
        body.put("companyId", AppUtils.myCompanyId());
        body.put("userId", AppUtils.myEmpId());
        body.put("fileId", fileId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE,
                Urls.DELETE_AUDIO_FILE_API + "/" + fileId, body,
                response -> {
                    if (response.optInt("status") == Status.Response.SUCCESS) {
                        deleteFileFromServerMutable.postValue(new ContentStatusModel(200, response.optString("message")));
                    } else {
                        deleteFileFromServerMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                    }
                },
                error -> deleteFileFromServerMutable.postValue(new ContentStatusModel(400, "Failed!"))) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // With a null token no Authorization header is added at all.
                if (StringUtils.bearerToken != null) {
                    headers.put("Authorization", "Bearer " + StringUtils.bearerToken);
                }
                return headers;
            }
        };
        // Goes straight onto the shared request queue. The result is posted to
        // deleteFileFromServerMutable with the same 200/400 mapping that postTask uses.
        AppUtils.volley().addToRequestQueue(request);
    }
}
