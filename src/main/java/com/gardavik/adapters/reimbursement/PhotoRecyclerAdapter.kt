/*
 * Shows local photo files as thumbnails, each with a cross that removes it. Entries are removed
 * from photoFileList directly, so a caller holding the same list sees the removal.
 */
package com.gardavik.adapters.reimbursement

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel

import java.io.File

class PhotoRecyclerAdapter(
    val photoFileList: ArrayList<FileModel>
    ) : RecyclerView.Adapter<PhotoRecyclerAdapter.PhotoViewHolder>() {

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPhoto: ImageView = itemView.findViewById(R.id.iv_photo)
        val ivCross: ImageView = itemView.findViewById(R.id.iv_cross)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_photo, parent, false))
    }

    override fun getItemCount(): Int {
        return photoFileList.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        try {
            // filePath is treated as a local file path and turned into a file URI. A failure is
            // printed and leaves the ImageView unchanged.
            val uri: Uri = Uri.fromFile(File(photoFileList[position].filePath))
            holder.ivPhoto.setImageURI(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.ivCross.setOnClickListener {
            try {
                // position is the index captured at bind. notifyDataSetChanged rebinds every row,
                // so each cross gets its new index; for example, removing index 1 of three leaves
                // two rows bound to 0 and 1.
                photoFileList.removeAt(position)
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
