/*
 * Mutable holder for the inputs of a new task; every field starts with a default, so an instance
 * can be filled in any order.
 */
package com.gardavik.models.taskmanagement

import com.gardavik.models.recruitment.InterviewerModel

class CreateTaskModel {

    var taskName: String? = null
    var projectId: Int = 0
    var startDate: String? = null
    var endDate: String? = null
    var assignType: Int = 0
    var repetationType: String? = null
    var repetationOn: String? = null
    var taskDescription: String? = null
    var priorityId: String? = null
    var taskListId: Int = 0
    /**
     * The lists start empty rather than null, so entries can be added without a null check.
     */
    var employeeList: ArrayList<InterviewerModel> = ArrayList()
    var followerList: ArrayList<InterviewerModel> = ArrayList()
    var tagList: ArrayList<String> = ArrayList()
    var documentList: ArrayList<DocumentModel> = ArrayList()
    var taskId: String? = null
    var buttonStateId: Int = 0
    var audioFileId: String = ""
    var audioFileName: String = ""
    /**
     * Nullable even though it starts as false, so readers must still handle null.
     */
    var isForever: Boolean? =false
    var hour: Int = 0
    var minutes: Int = 0
    var isUnitBasedTaskProgress: Boolean = false
    var workUnit: String = ""
}
