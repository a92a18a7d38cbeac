/*
 * Shows each FileModel as a button labelled with its file name, and passes the matching model to
 * the supplied listener when that button is tapped.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.FileModel

class PopupFilesRecyclerAdapter(
    val context: Context, private val filesList: ArrayList<FileModel>,
    private val itemClickListener: OnPopupFilesClick
) :
    RecyclerView.Adapter<PopupFilesRecyclerAdapter.PopupFilesViewHolder>() {

    /**
     * The host implements this callback and receives the FileModel whose button was tapped.
     */
    interface OnPopupFilesClick {
        fun openImageDialog(fileModel: FileModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupFilesViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_popup_files, parent, false)
        return PopupFilesViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return filesList.size
    }

    override fun onBindViewHolder(holder: PopupFilesViewHolder, position: Int) {
        holder.fileName.text = filesList[position].fileName

        // The lambda captures the position seen at bind time, so it passes on the model that sat
        // at that index of filesList when the row was bound.
        holder.fileName.setOnClickListener {
            itemClickListener.openImageDialog(filesList[position])
        }
    }

    class PopupFilesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileName: MaterialButton = itemView.findViewById(R.id.btn_file)
    }
}
