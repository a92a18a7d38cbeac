/*
 * Turns a JSON array string into a list of TaskModel objects on a background thread and hands the
 * result to a listener on the main thread. Every parsed task is stamped with the header and
 * sub-header ids given to the constructor, not ids read from the JSON. A null list means the parse
 * failed, and the listener's success flag is derived from that.
 */
package com.gardavik.parsers.taskmanagement;

import android.os.AsyncTask;

import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.TaskModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskParser extends AsyncTask<String, Void, List<TaskModel>> {

    private String callerType;
    private String taskHeaderId;
    private String taskSubHeaderId;
    private OnParsingCompleteListener onParsingCompleteListener;

    public TaskParser(String callerType, String taskHeaderId, String taskSubHeaderId, OnParsingCompleteListener onParsingCompleteListener) {
        this.callerType = callerType;
        this.taskHeaderId = taskHeaderId;
        this.taskSubHeaderId = taskSubHeaderId;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<TaskModel> doInBackground(String... param) {
        List<TaskModel> leaveRequestList = new ArrayList<>();
        try {
            // param[0] must be the JSON array text. Any exception, including one thrown inside
            // parseTaskObject, drops every task parsed so far and returns null.
            JSONArray jsonArray = new JSONArray(param[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Entries that are not objects, such as numbers or JSON nulls, are skipped, so the
                // list can be shorter than the array.
                if (object != null) {
                    leaveRequestList.add(parseTaskObject(object));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return leaveRequestList;
    }

    @Override
    protected void onPostExecute(List<TaskModel> TaskModels) {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(TaskModels != null, TaskModels);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute once cancelled, so the listener is
        // still told exactly once, as a failure.
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    /**
     * Missing keys do not throw. optString gives "" and optInt gives 0, so absent fields come
     * through as blanks and zeros.
     */
    private TaskModel parseTaskObject(JSONObject object) {
        TaskModel taskModel = new TaskModel();
        taskModel.setHeaderId(taskHeaderId);
        taskModel.setSubHeaderId(taskSubHeaderId);
        taskModel.setId(object.optString("id"));
        taskModel.setCode(object.optString("code"));
        JSONArray assignedToArray = object.optJSONArray("assignedTo");
        ArrayList<InterviewerModel> assignToUserList = new ArrayList<>();
        // A missing "assignedTo" gives an empty assignee list rather than null.
        if (assignedToArray != null) {
            for (int i = 0; i < assignedToArray.length(); i++) {
                JSONObject assignUserObject = assignedToArray.optJSONObject(i);
                InterviewerModel interviewer = new InterviewerModel();
                interviewer.setId(assignUserObject.optString("id"));
                interviewer.setName(assignUserObject.optString("name"));
                assignToUserList.add(interviewer);
            }
        }
        taskModel.setAssignToUserList(assignToUserList);
        taskModel.setTaskName(object.optString("name"));
        taskModel.setDescription(object.optString("description"));
        taskModel.setHour(object.optInt("hours"));
        taskModel.setMinutes(object.optInt("minutes"));
        taskModel.setStartDate(object.optString("startDate"));


        JSONObject stateObject = object.optJSONObject("state");
        // Without a "state" object, the status id, name and colour are never set on the model.
        if (stateObject != null) {
            taskModel.setStatusId(stateObject.optInt("id"));
            taskModel.setStatusName(stateObject.optString("name"));
            taskModel.setColor(stateObject.optString("rgbCode"));
        }

        JSONObject priorityObject = object.optJSONObject("priority");
        if (priorityObject != null) {
            taskModel.setPriorityId(priorityObject.optString("id"));
            taskModel.setPriorityName(priorityObject.optString("name"));
        }
        JSONObject createdByObject = object.optJSONObject("createdBy");
        if (createdByObject != null) {
            // The creator's name is the value stored as the "assigned by" user.
            taskModel.setAssignedBy(createdByObject.optString("name"));
        }

        return taskModel;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<TaskModel> taskList);
    }
}
