package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.repos.taskmanagement.AdminTaskDetailsRepo;

import java.util.ArrayList;

/**
 * Admin task detail screen view model. It exposes the repo's LiveData fields directly instead of
 * calling getters.
 */
public class AdminTaskDetailsViewModel extends ViewModel {

    private AdminTaskDetailsRepo taskDetailsRepo;

    public AdminTaskDetailsViewModel(AdminTaskDetailsRepo taskDetailsRepo) {
        this.taskDetailsRepo = taskDetailsRepo;
    }


    /**
     * observes task details model for the given task id
     *
     * @return TaskModel
     */
    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        // Exposes the repo field itself, so observers and the repo share one LiveData instance.
        return taskDetailsRepo.taskDetailsMutable;
    }

    /**
     * observe  task state model list
     */
    public MutableLiveData<ArrayList<StoreStateModel>> getStateListMutable() {
        return taskDetailsRepo.taskStateListMutable;
    }

    /**
     * observes update task unsuccessfull
     * @return ContentStatusModel
     */
    public MutableLiveData<ContentStatusModel> getUpdateTaskStatusMutable() {
        return taskDetailsRepo.updateTaskStatusMutable;
    }


    /**
     * observes for get task trail api call
     * @return ArrayList<TaskTrailModel>
     */
    public MutableLiveData<ArrayList<TaskTrailModel>> getTaskTrailListMutable() {
        return taskDetailsRepo.taskTrailListMutable;
    }

    /**
     * task detail api call
     * @param taskId
     */
    public void getTaskDetailApiCall(String taskId){
        // The result arrives on getTaskDetailsMutable, not as a return value.
        taskDetailsRepo.getTaskDetailsByTaskId(taskId);
    }


    /**
     * update task by admin api call
     * @param taskId
     * @param status
     * @param currentUserId
     */
    public void updateTaskByAdmin(String taskId, String status, int currentUserId){
        // The outcome is posted to getUpdateTaskStatusMutable.
        taskDetailsRepo.updateTaskByAdmin(taskId, status, currentUserId);
    }

    /**
     * factory to initialize view model with repo data here.
     * repo has all data related to task details and its state
     */
    public static class Factory implements ViewModelProvider.Factory{
        /**
         * Every view model this factory creates shares this single repo instance.
         */
        private AdminTaskDetailsRepo taskRepo;

        /**
         * factory init
         * @param taskRepo
         */
        public Factory(AdminTaskDetailsRepo taskRepo) {
            this.taskRepo = taskRepo;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The cast is unchecked; asking for any other class fails only when the result is
            // used.
            return (T) new AdminTaskDetailsViewModel(taskRepo);
        }
    }
}
