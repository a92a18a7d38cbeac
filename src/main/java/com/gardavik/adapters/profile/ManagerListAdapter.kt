/*
 * Shows a RecyclerView list of ApprovalListResponse entries, one row per person with name and
 * code, a serial number, department and designation. onBindViewHolder passes the adapter's context
 * and the list item to the holder's bind, which only sets texts and attaches no click listeners.
 */
package com.gardavik.adapters.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowIsmanagerBinding
import com.gardavik.models.userProfile.ApprovalListResponse

import java.util.ArrayList

class ManagerListAdapter(
    var context: Context, var doc_list: ArrayList<ApprovalListResponse>
) :
    RecyclerView.Adapter<ManagerListAdapter.DocumentUploadViewHolder>() {

    var file_id: String = ""
    var file_docid: String = ""
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DocumentUploadViewHolder {
        println("documentTypeListModels: ${doc_list.size}")
        val withDataBinding: RowIsmanagerBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_ismanager,
            parent,
            false
        )
        return DocumentUploadViewHolder(withDataBinding)
    }

    override fun onBindViewHolder(holder: DocumentUploadViewHolder, position: Int) {
        // With recycling off, each row keeps its own holder.
        holder.setIsRecyclable(false)
        holder.bind(context, doc_list[position])

    }

    override fun getItemCount(): Int {
        return doc_list.size
    }

    inner class DocumentUploadViewHolder(val binding: RowIsmanagerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(context: Context, empDocument: ApprovalListResponse) {
            // Name and code are joined as "name(code)", so "A" and "7" give "A(7)"; null values
            // show as "null".
            binding.tvMname.text = empDocument.name + "(" + empDocument.code + ")"
            // position is the holder's own position property, so the first row shows "1".
            binding.tvSn.text = (position+1).toString()
            binding.tvDepartment.text = empDocument.department
            binding.tvDegination.text = empDocument.designation


        }
    }


}
