/*
 * Lists DocumentModel entries in row_task_document rows, each showing the document name twice (as
 * a label and as a button), who it is visible to, and a delete button. The name button forwards
 * the row's DocumentModel to onDocumentClick. Delete removes the entry from documentList in place,
 * so the list passed in by the caller changes too, and then redraws all rows.
 */
package com.gardavik.adapters.taskmanagement

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.taskmanagement.DocumentModel

class TaskDocumentRecyclerAdapter(
    val documentList: ArrayList<DocumentModel>,
    val onDocumentClick: OnDocumentClick
) : RecyclerView.Adapter<TaskDocumentRecyclerAdapter.DocumentViewHolder?>() {

    interface OnDocumentClick {
        fun onDocClick(documentModel: DocumentModel)
    }

    class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView
        val tvVisibleTo: TextView
        val btnRequiredFile: MaterialButton
        val btnDelete: MaterialButton

        init {
            this.tvName = itemView.findViewById(R.id.tv_document_name)
            this.tvVisibleTo = itemView.findViewById(R.id.tv_auto_complete_visible_to)
            this.btnRequiredFile = itemView.findViewById(R.id.btn_required_file)
            this.btnDelete = itemView.findViewById(R.id.btn_delete)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_task_document, parent, false)
        return DocumentViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val documentModel = documentList[position]
        holder.tvName.text = documentModel.name
        val visibleToList = documentModel.visibleToList
        // The visibility text is empty when nobody is listed and shows the single name when there
        // is one entry. Otherwise it shows the first name followed by a blue "+N more" rendered
        // from HTML, so three entries show the first name and "+2 more".
        if (visibleToList.size > 0) {
            if (visibleToList.size == 1) {
                holder.tvVisibleTo.text = visibleToList[0].name // interviewer name
            } else {
                var firstEmp = visibleToList[0].name // interviewer name
                firstEmp += "<font color='#0A8BFA'> +" + (visibleToList.size - 1) + " more</font>"
                holder.tvVisibleTo.text =
                    HtmlCompat.fromHtml(firstEmp, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } else {
            // Cleared explicitly because holders are recycled and may still carry a previous row's
            // text.
            holder.tvVisibleTo.text = ""
        }
        holder.btnRequiredFile.text = documentModel.name
        holder.btnRequiredFile.setOnClickListener { onDocumentClick.onDocClick(documentModel) }
        holder.btnDelete.setOnClickListener {
            // position is the value captured at bind time, and notifyDataSetChanged rebinds
            // everything so each remaining row gets a fresh position and fresh listeners.
            documentList.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return documentList.size
    }
}
