/*
 * Shows FileModel entries in one of three row layouts picked for the whole list by callerType: 1
 * gives a name with a delete icon, 2 gives a download button, and any other value gives a plain
 * file button. Because getItemViewType returns callerType for every position, all holders are of
 * one type, and onBindViewHolder branches on that type to fill in the name and wire up clicks.
 * Clicks pass the FileModel at the bound position to onFileClickListener, and only type 1 rows
 * change fileList.
 */
package com.gardavik.adapters.taskmanagement

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.FileModel

class FileTaskRecyclerAdapter(
    val callerType: Int,
    val fileList: ArrayList<FileModel>?,
    val onFileClickListener: OnFileClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun getItemViewType(position: Int): Int {
        // The caller type decides which row layout is used for every item
        return callerType
    }

    /**
     * The base implementation returns RecyclerView.NO_ID, so rows carry no stable id.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For example, callerType 0 or 3 reaches the else branch and inflates row_file_view.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_file_open_delete, parent, false)
                FileTaskViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_file_download, parent, false)
                FileDownloadViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_file_view, parent, false)
                FileViewHolder(view)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FileTaskViewHolder) {
            holder.btnFileName.text = fileList?.get(position)?.fileName
            // Deleting mutates the caller's fileList directly, so whoever owns that list sees the
            // removal too, and notifyDataSetChanged then rebinds every row so later entries shift
            // down one position.
            holder.itemView.findViewById<ImageView>(R.id.iv_file_delete).setOnClickListener {
                fileList?.removeAt(position)
                holder.btnFileName.text = ""
                notifyDataSetChanged()
            }
            holder.itemView.findViewById<TextView>(R.id.tv_file_name).setOnClickListener {
                onFileClickListener?.onFileClick(fileList?.get(position))
            }

        } else if (holder is FileDownloadViewHolder) {
            holder.btnFileDownload.text = fileList?.get(position)?.fileName
            holder.btnFileDownload.setOnClickListener {
                onFileClickListener?.onFileClick(fileList?.get(position))
            }
        } else if (holder is FileViewHolder) {
            holder.btnFileName.text = fileList?.get(position)?.fileName
            holder.btnFileName.setOnClickListener {
                onFileClickListener?.onFileClick(fileList?.get(position))
            }
        }
    }

    override fun getItemCount(): Int {
        // fileList must be non-null by the time the RecyclerView asks for a count, because a null
        // list throws NullPointerException through the !! here.
        return fileList!!.size
    }

    class FileTaskViewHolder : RecyclerView.ViewHolder {
        val btnFileName: TextView

        constructor(itemView: View) : super(itemView) {
            this.btnFileName = itemView.findViewById(R.id.tv_file_name)
        }
    }

    class FileDownloadViewHolder : RecyclerView.ViewHolder {
        val btnFileDownload: MaterialButton

        constructor(itemView: View) : super(itemView) {
            this.btnFileDownload = itemView.findViewById(R.id.btn_file)
        }
    }

    /**
     * Both FileDownloadViewHolder and FileViewHolder look up the same id btn_file, each in its own
     * layout.
     */
    class FileViewHolder : RecyclerView.ViewHolder {
        val btnFileName: MaterialButton

        constructor(itemView: View) : super(itemView) {
            this.btnFileName = itemView.findViewById(R.id.btn_file)
        }
    }

    interface OnFileClickListener {
        fun onFileClick(fileModel: FileModel?)
    }
}
