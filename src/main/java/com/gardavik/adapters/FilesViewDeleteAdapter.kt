/*
 * Lists files by name in a RecyclerView and forwards taps to the host through
 * OnFilesClickListener: a tap on the name and a tap on the delete icon each report the FileModel
 * bound to that row. The adapter never changes fileList itself, so any removal after a delete tap
 * is up to the listener.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.FileModel

class FilesViewDeleteAdapter(
    val context: Context,
    val fileList: ArrayList<FileModel>,
    private val onFilesClickListener: OnFilesClickListener
) : RecyclerView.Adapter<FilesViewDeleteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_files, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows are kept out of the recycled pool, so the click lambdas set here stay with the row
        // they were bound for.
        holder.setIsRecyclable(false)
        try {
            // Each lambda captures this fileModel, so the callback receives the item as it was at
            // bind time.
            fileList[position].also { fileModel ->
                holder.fileName.text = fileModel.fileName
                holder.fileName.setOnClickListener {
                    onFilesClickListener.onFilesNameClick(fileModel)
                }
                holder.fileDelete.setOnClickListener {
                    onFilesClickListener.onFileDeleteClick(fileModel)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    interface OnFilesClickListener {
        fun onFilesNameClick(fileModel: FileModel)
        fun onFileDeleteClick(fileModel: FileModel)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once, when the holder is created, rather than on every bind.
         */
        val fileName: TextView = itemView.findViewById(com.gardavik.R.id.tv_file_name)
        val fileDelete: ImageView = itemView.findViewById(com.gardavik.R.id.iv_file_delete)
    }
}
