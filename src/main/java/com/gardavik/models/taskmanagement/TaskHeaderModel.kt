/*
 * Describes a task header with optional nested sub-headers of the same type and an optional,
 * replaceable task list.
 */
package com.gardavik.models.taskmanagement

data class TaskHeaderModel(val taskHeaderId: String, val taskSubHeaderId: String, val taskHeaderName: String,
                           val taskSubHeaderName: String, val taskSubHeaderList: List<TaskHeaderModel>?, var taskList: List<TaskModel>?) {
    /**
     * These flags are declared in the body, so they take no part in equals, hashCode or copy.
     */
    var headerVisibility: Boolean =false
    var subHeaderVisibility: Boolean =false
}
