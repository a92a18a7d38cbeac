/*
 * Binds CommentModel entries to row_task_comment rows, using one layout for all items. The current
 * user's id is read once when the adapter is built and compared with each comment's userId, so the
 * user's own comments are labelled "You" instead of by name. Each row shows the formatted creation
 * time and the text, and when the comment has files it also shows a button titled with the first
 * file's name. Tapping that button hands the comment's whole file list to onFileClickListener.
 */
package com.gardavik.adapters.taskmanagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.taskmanagement.CommentModel
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils

class TaskCommentRecyclerAdapter(
    val commentList: ArrayList<CommentModel>,
    val onFileClickListener: OnFileClickListener
) : RecyclerView.Adapter<TaskCommentRecyclerAdapter.CommentViewHolder?>() {
    /**
     * Assigned once in init and never refreshed, so every row is compared against the id returned
     * when this adapter was constructed.
     */
    val myUserId: Int

    init {
        myUserId = AppUtils.myEmpId()
    }

    interface OnFileClickListener {
        fun onFileClick(fileList: ArrayList<FileModel>)
    }

    class CommentViewHolder : RecyclerView.ViewHolder {
        val ivUser: ImageView
        val tvUserName: TextView
        val tvDateTime: TextView
        val tvComment: TextView
        val btnFileDownload: MaterialButton

        constructor(itemView: View) : super(itemView) {
            this.ivUser = itemView.findViewById(R.id.iv_user)
            this.tvUserName = itemView.findViewById(R.id.tv_user_name)
            this.tvDateTime = itemView.findViewById(R.id.tv_date_time)
            this.tvComment = itemView.findViewById(R.id.tv_comment)
            this.btnFileDownload = itemView.findViewById(R.id.btn_download_file)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_task_comment, parent, false)
        return CommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val commentModel = commentList[position]
        if (myUserId == commentModel.userId) {
            holder.tvUserName.text = "You"
        } else {
            holder.tvUserName.text = commentModel.userName
        }
        // createdOn is parsed as an ISO-style timestamp with milliseconds and a numeric zone
        // offset, then reshaped to day/month/year plus 24-hour time.
        holder.tvDateTime.text = DateUtils.getFormattedDate(
            commentModel.createdOn, "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "dd/MM/yyyy, HH:mm:ss"
        )

        holder.tvComment.text = commentModel.comment
        if (commentModel.fileArrayList.size > 0) {
            holder.btnFileDownload.visibility = View.VISIBLE
            holder.btnFileDownload.text = commentModel.fileArrayList[0]?.fileName
        } else {
            holder.btnFileDownload.visibility = View.GONE
        }
        // The listener is set whether or not the button is shown; while it is GONE it cannot be
        // tapped, so only comments with at least one file reach the callback.
        holder.btnFileDownload.setOnClickListener {
            onFileClickListener.onFileClick(
                commentModel.fileArrayList
            )
        }
    }

    override fun getItemCount(): Int {
        return commentList.size
    }
}
