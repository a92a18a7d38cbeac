/*
 * Backs task creation and editing. It forwards lookups for projects, tasks, priorities, repetition
 * types, week days and employees, plus task saves and file upload and delete, to an AddTaskRepo.
 * Each property getter returns the matching repo LiveData, and results come back only through
 * those fields, not as return values. Some names differ from the repo's: empListMutable reads
 * empNameListMutable, and fileUploadServerIdMutable reads fileUploadServerId. The repo is private
 * here, so a screen reaches it only through these members.
 */
package com.gardavik.viewmodels.taskmanagement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.ContentStatusModel
import com.gardavik.models.recruitment.InterviewerModel
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.PriorityModel
import com.gardavik.models.taskmanagement.ProjectModel
import com.gardavik.repos.taskmanagement.AddTaskRepo

import org.json.JSONException

class AddTaskViewModel(private val addTaskRepo: AddTaskRepo) : ViewModel() {

    val projectListMutable: MutableLiveData<ArrayList<ProjectModel>>
        get() = addTaskRepo.projectListMutable

    val taskListMutable: MutableLiveData<ArrayList<ProjectModel>>
        get() = addTaskRepo.taskListMutable

    val taskPriorityListMutable: MutableLiveData<ArrayList<PriorityModel>>
        get() = addTaskRepo.taskPriorityListMutable

    val empListMutable: MutableLiveData<ArrayList<InterviewerModel>>
        get() = addTaskRepo.empNameListMutable



    val addTaskStatusMutable: MutableLiveData<ContentStatusModel>
        get() = addTaskRepo.addTaskStatusMutable

    val repetationTaskTypeListMutable: MutableLiveData<ArrayList<PriorityModel>>
        get() = addTaskRepo.repetationTaskTypeListMutable

    val weekDayListMutable: MutableLiveData<ArrayList<PriorityModel>>
        get() = addTaskRepo.weekDayListMutable

    val monthDaysMutable: MutableLiveData<Int>
        get() = addTaskRepo.monthDaysMutable

    val fileUploadServerIdMutable: MutableLiveData<String>
        get() = addTaskRepo.fileUploadServerId

    val deleteFileFromServerMutable: MutableLiveData<ContentStatusModel>
        get() = addTaskRepo.deleteFileFromServerMutable

    fun getProjectListApiCall() {
        addTaskRepo.getProjectListApiCall()
    }

    fun getTaskListApiCall(projectId: Int) {
        addTaskRepo.getTaskListApiCall(projectId)
    }

    fun getTaskPriorityListApi() {
        addTaskRepo.getTaskPriorityListApiCall()
    }

    fun getTaskRepetationApiCall(startDate: String, endDate: String, type: String) {
        addTaskRepo.getTaskRepetationApiCall(startDate, endDate, type)
    }

    fun getEmpNameListApiCall(search: String) {
        addTaskRepo.getEmpNameList(search)
    }


    /**
     * Forwards the whole model with a fixed 0 as the second argument and passes isEditable
     * unchanged.
     */
    fun addUpdateTaskByAdminApiCall(createTaskModel: CreateTaskModel, isEditable: Boolean) {
        addTaskRepo.createUpdateTaskUploadPhoto(createTaskModel, 0, isEditable)
    }

    /**
     * All arguments are nullable and forwarded as they are; nulls are left to the repo to handle.
     * Closing leaves out the description, hours and minutes; the edit screen sends its own.
     */
    fun updateTaskByAdmin(taskId:String?, name:String?, stateId:String?, priorityId:String?, projectId:String?,
                          description:String? = null, hours:Int? = null, minutes:Int? = null) {
        addTaskRepo.updateTaskByAdmin(taskId, name, stateId, priorityId, projectId, description, hours, minutes)
    }

    fun uploadFileToServer(fileName: String, filePath: String){
        addTaskRepo.uploadFileToServer(fileName, filePath)
    }


    /**
     * The annotation only declares JSONException to Java callers as a checked exception. The body
     * just forwards fileId to the repo, so any such exception comes from that call.
     */
    @Throws(JSONException::class)
    fun deleteFileFromServerApiCall(fileId: String) {
        addTaskRepo.deleteFileFromServer(fileId)
    }

    class Factory(private val addTaskRepo: AddTaskRepo) : ViewModelProvider.Factory {

        /**
         * modelClass is not consulted, so the factory builds an AddTaskViewModel whatever type is
         * asked for.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddTaskViewModel(addTaskRepo) as T
        }
    }
}
