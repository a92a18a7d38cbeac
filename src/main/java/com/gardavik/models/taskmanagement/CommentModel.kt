/*
 * Holds one comment on a task: its author, text, creation time and attached files.
 */
package com.gardavik.models.taskmanagement

import com.gardavik.models.FileModel

data class CommentModel(
        val userId: Int,
        val userName: String,
        val comment: String,
        val createdOn: String,
        val fileArrayList: ArrayList<FileModel>
)
