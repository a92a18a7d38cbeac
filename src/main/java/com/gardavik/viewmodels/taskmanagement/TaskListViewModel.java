package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.repos.taskmanagement.TaskRepo;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list and board view model. Nearly every API call posts its result to a matching LiveData
 * from TaskRepo rather than returning it.
 */
public class TaskListViewModel extends ViewModel {
    private TaskRepo taskRepo;

    public TaskListViewModel(TaskRepo taskRepo) {
        this.taskRepo = taskRepo;
    }

    /**
     * observes data for task items
     * @return list of TaskModel
     */
    public MutableLiveData<List<TaskModel>> getTaskListMutable(){
        // This LiveData is filled by getTaskListApi.
        return taskRepo.getTaskModelsMutable();
    }

    /**
     * observes for status of content list and error messages
     * @return ContentStatusModel
     */
    public MutableLiveData<ContentStatusModel> getStatusModelMutable(){
        return taskRepo.getStatusModelMutable();
    }

    /**
     * observes task priority list items
     * @return ArrayList<PriorityModel>
     */
    public MutableLiveData<ArrayList<PriorityModel>> getPriorityListMutable() {
        return taskRepo.getPriorityListMutable();
    }

    /**
     * observes task status list items
     * @return ArrayList<PriorityModel>
     */
    public MutableLiveData<ArrayList<PriorityModel>> getTaskStatusListMutable() {
        return taskRepo.getTaskStatusListMutable();
    }
    /**
     * observes for state list available to add new tasks
     * @return Boolean
     */
    public MutableLiveData<Boolean> getStateForAddTaskAvailableMutable() {
        return taskRepo.getStateForAddTaskAvailableMutable();
    }
    /**
     * observes for get task trail api call
     * @return ArrayList<TaskTrailModel>
     */
    public MutableLiveData<ArrayList<TaskTrailModel>> getTaskTrailListMutable() {
        return taskRepo.getTaskTrailListMutable();
    }

    /**
     * observes data for task header items
     * @return list of TaskHeaderModel
     */
    public MutableLiveData<List<TaskHeaderModel>> getTaskHeaderListMutable(){
        // This LiveData is filled by getTaskHeaderListApi.
        return taskRepo.getTaskHeaderListMutable();
    }

    /**
     * observes task state list items available to which task can be added
     * @return ArrayList<ButtonState>
     */
    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListMutable() {
        return taskRepo.getButtonStateListMutable();
    }
    /**
     * observes task state list items for the task header
     * @return ArrayList<ButtonState>
     */
    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListHeaderMutable() {
        return taskRepo.getButtonStateListHeaderMutable();
    }

    /**
     * observes api call for call project list
     * @return ArrayList<ProjectModel>
     */
    public MutableLiveData<ArrayList<ProjectModel>> getProjectListMutable(){
        return taskRepo.getProjectListMutable();
    }

     /**
     * observes add task api call
     * @return ContentStatusModel
     */
    public MutableLiveData<ContentStatusModel> getAddTaskListMutable() {
        // Receives the outcome of addTaskListApiCall.
        return taskRepo.getAddTaskListMutable();
    }

    /**
     * observes task details model for the given task id
     * @return TaskModel
     */
    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        return taskRepo.getTaskDetailsMutable();
    }

    /**
     * get call to be called whenever any filter needs to be updated
     * @param currentUserId id of current user
     * @param uniqueWorkspaceId workspaceId for current user
     */
    public void getTaskListApi(String currentUserId, String uniqueWorkspaceId, String columnType,
                               String columnId, String searchText, String filterValue,
                               String startDate, String endDate){
        // Every filter argument is forwarded as given; call again whenever any filter changes.
        taskRepo.getTaskList(currentUserId, uniqueWorkspaceId, columnType, columnId, searchText,
                filterValue, startDate, endDate);
    }

    public void getTaskHeaderListApi(String currentUserId, int isAdmin, boolean isDefaultColumn, String columnType,
                               String columnId, String filterValue, String startDate,
                                     String endDate){
        // isAdmin is an int flag and isDefaultColumn is a boolean, both passed through unchanged.
        taskRepo.getTaskHeaderList(currentUserId, isAdmin, isDefaultColumn, columnType, columnId, filterValue, startDate, endDate);
    }


    /**
     * get task trail api call
     * @param taskId
     * @param currentUserId
     */
    public void getTaskTrailListApi(String taskId, String currentUserId){
        taskRepo.getTaskTrailApiCall(taskId, currentUserId);
    }
    /**
     * add new task api call
     * @param userId
     * @param uniqueWorkspaceId
     * @param isAdmin
     */
    public void addTaskListApiCall(String userId, String uniqueWorkspaceId, int isAdmin){
        // The outcome is posted to getAddTaskListMutable.
        taskRepo.addTaskListApiCall(userId, uniqueWorkspaceId, isAdmin);
    }

    /**
     * get task details api call
     * @param taskId
     * @param columnType
     * @param columnId
     * @param filterValue
     */
    public void getTaskDetailsApi(String taskId, String columnType, String columnId, String filterValue){
        // Same repo call as in TaskDetailsViewModel; the result lands on getTaskDetailsMutable.
        taskRepo.getTaskDetailsByTaskId(taskId, columnType, columnId, filterValue);
    }
    /**
     * triggers task priority list api
     */
    public void getTaskPriorityListApi(){
        taskRepo.getTaskPriorityListApiCall();
    }

    /**
     * triggers project list api
     */
    public void getProjectListApi(){
        taskRepo.getProjectListApiCall();
    }

    /**
     * triggers task status list api
     */
    public void getTaskStatusListApiCall(){
        taskRepo.getTaskStatusListApiCall();
    }

    /**
     * Every view model this factory creates shares this single TaskRepo.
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
            return (T) new TaskListViewModel(taskRepo);
        }
    }
}
