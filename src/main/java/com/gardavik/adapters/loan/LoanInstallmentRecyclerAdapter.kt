package com.gardavik.adapters.loan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import java.util.ArrayList

class LoanInstallmentRecyclerAdapter  (
    val context: Context,
    val loanInstallmentList: ArrayList<String>
) : RecyclerView.Adapter<LoanInstallmentRecyclerAdapter.LoanInstallmentViewHolder>() {

    //  Inflated view and return to view holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanInstallmentViewHolder {
        // The row is inflated with no parent, so layout params from the root of
        // row_loan_table_content are not applied.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_loan_table_content, null, false)
        return LoanInstallmentViewHolder(view)
    }

    /** binds views with view Holder
     * @param holder: view holder that corresponds to each item in the RecyclerView
     * @param position :  position of the current view holder*/
    override fun onBindViewHolder(holder: LoanInstallmentViewHolder, position: Int) {

        // Each entry is a plain String, one per row.
        val model = this.loanInstallmentList[position]

        holder.bind(model, position)
    }

    /**Return total size of the list to RecyclerView Adapter
     * @return size of the list */
    override fun getItemCount(): Int {
        return loanInstallmentList.size
    }

    /**
     * The holder keeps no view references, and bind leaves the row as inflated.
     */
    class LoanInstallmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Nothing is bound to the row views here
        fun bind(loanInstallmentModel: String, position: Int) {

        }
    }

}
