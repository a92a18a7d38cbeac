/*
 * Backs a task details screen with a TaskRepo. Getters return the repo's LiveData for task
 * details, content and update status, time logs, comments, comment status, button states and file
 * server ids. The void methods pass user actions to repo calls. A caller observes first, then
 * calls getTaskDetailsApi, an update method or an upload method. Because the repo is injected, any
 * other view model built with the same repo instance reads the same LiveData objects. For example,
 * TaskListViewModel also exposes getTaskDetailsMutable from TaskRepo.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.CommentModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.repos.taskmanagement.TaskRepo;

import java.util.ArrayList;

public class TaskDetailsViewModel extends ViewModel {

    /**
     * Set once in the constructor; this class keeps no other state.
     */
    private TaskRepo taskRepo;

    public TaskDetailsViewModel(TaskRepo taskRepo) {
        this.taskRepo = taskRepo;
    }

    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        return taskRepo.getTaskDetailsMutable();
    }

    /**
     * observes for status of content and error messages
     * @return ContentStatusModel
     */
    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return taskRepo.getStatusModelMutable();
    }

    /**
     * observes update task unsuccessfull
     * @return ContentStatusModel
     */
    public MutableLiveData<ContentStatusModel> getUpdateTaskStatusMutable() {
        return taskRepo.getUpdateTaskStatusMutable();
    }

    /**
     * observes for get task time log api call
     * @return ArrayList<TimeLogModel>
     */
    public MutableLiveData<ArrayList<TimeLogModel>> getTaskTrailListMutable() {
        // Returns the repo's time log list of TimeLogModel items, reached through
        // getTaskTimeLogListMutable.
        return taskRepo.getTaskTimeLogListMutable();
    }
    /**
     * observes for get task comment list api call
     * @return ArrayList<CommentModel>
     */
    public MutableLiveData<ArrayList<CommentModel>> getTaskCommentListMutable(){
        return taskRepo.getTaskCommentListMutable();
    }

    public MutableLiveData<ContentStatusModel> getCommentStatusMutable(){
        return taskRepo.getCommentStatusMutable();
    }

    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListMutable() {
        return taskRepo.getButtonStateListMutable();
    }


    public MutableLiveData<String> getFileUploadServerId(){
        return taskRepo.getFileUploadServerId();
    }

    /**
     * update task state from user
     * @param taskId
     * @param state
     * @param remarks
     * @param currentUserId
     */
    public void updateTaskStatusByUser(String taskId, String state, String remarks, String currentUserId,
                                       String assignedUserId, String projectId, String priority,
                                       boolean isRecurring, String startDateTime, String endDatetime,
                                       String repeatType, boolean enterLog, String usersString, int isAdmin){
        // All fourteen arguments go to updateTaskByUser in the same order, with isAdmin as an int.
        // Adding or reordering a parameter means changing both signatures together.
        taskRepo.updateTaskByUser(taskId, state, remarks, currentUserId, assignedUserId, projectId,
                priority, isRecurring, startDateTime, endDatetime, repeatType, enterLog, usersString, isAdmin);
    }

    /**
     * update task state by admin
     * @param taskId
     * @param state
     * @param remarks
     */
    public void updateTaskStatusByAdmin(String taskId, String state, String remarks, String startDateTime,
                                        String endDateTime, float actualHrs, String users){
        // The admin path sends actualHrs as a float and users as one string, and has none of the
        // user path's assignment or recurrence fields.
        taskRepo.updateTaskByAdmin(taskId, state, remarks, startDateTime, endDateTime, actualHrs, users);
    }

    /**
     * get task details api call
     * @param taskId
     * @param columnType
     * @param columnId
     * @param filterValue
     */
    public void getTaskDetailsApi(String taskId, String columnType, String columnId, String filterValue){
        taskRepo.getTaskDetailsByTaskId(taskId, columnType, columnId, filterValue);
    }

    public void uploadCommentFile(ArrayList<FileModel> attachedFiles, String workspaceId,
                                  String commentId, String fileType) {
        // Passes a fixed 0 as the second argument between attachedFiles and workspaceId, so
        // callers cannot set that value.
        taskRepo.uploadFile(attachedFiles, 0, workspaceId, commentId, fileType);
    }
    public void uploadFileToServer(String uniqueWorkspaceId, String filepath){
        taskRepo.uploadFileToServer(uniqueWorkspaceId, filepath);
    }


    /**
     * Holds one TaskRepo, so every TaskDetailsViewModel it creates shares that repo's LiveData.
     */
    public static class Factory implements ViewModelProvider.Factory{
        private TaskRepo taskRepo;

        public Factory(TaskRepo taskRepo) {
            this.taskRepo = taskRepo;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored. The unchecked cast succeeds only when TaskDetailsViewModel is
            // requested; any other class gives a ClassCastException where the result is assigned.
            return (T) new TaskDetailsViewModel(taskRepo);
        }
    }
}
