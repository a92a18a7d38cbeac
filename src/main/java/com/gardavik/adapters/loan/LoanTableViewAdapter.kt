package com.gardavik.adapters.loan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import kotlinx.android.synthetic.main.row_loan_table_content.view.*
import java.math.BigDecimal
import java.util.ArrayList

class LoanTableViewAdapter(


    private var context: Context,
    private var loanTableViewArrayList: ArrayList<LoanTableModel>
) : RecyclerView.Adapter<LoanTableViewAdapter.LoanTableViewHolder>() {

    //  Inflated view and return to view holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanTableViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_loan_table_content, parent, false)
        return LoanTableViewHolder(view)
    }

    /** binds views with view Holder
     * @param holder: view holder that corresponds to each item in the RecyclerView
     * @param position :  position of the current view holder*/
    override fun onBindViewHolder(holder: LoanTableViewHolder, position: Int) {

        holder.bind(context, this.loanTableViewArrayList[position], position)
    }

    /**Return total size of the list to RecyclerView Adapter
     * @return size of the list */
    override fun getItemCount(): Int {
        return loanTableViewArrayList.size
    }

    class LoanTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(context: Context, loanTableModel: LoanTableModel, position: Int) {

            // The EMI number is the list position plus one, so rows number from 1 in list order.
            itemView.tvEMI.text = (position + 1).toString()
            itemView.tvDate.text  = DateUtils.getFormattedDate(loanTableModel.paymentDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "MM/dd")

            // For an advance the interest column is hidden; this is only ever set to GONE and
            // never back, so a recycled row stays hidden.
            if(PreferenceUtils.getLoanOrAdvance(context, PreferenceUtils.KEY_LOAN_OR_ADVANCE) == "ADVANCE"){
                itemView.tvInterest.visibility = View.GONE
            }

            itemView.tvPrincipal.text = StringUtils.getHyphenString(loanTableModel.paidAmount)
            itemView.tvInterest.text = StringUtils.getHyphenString(loanTableModel.interestAmount)

            // The total shows interest when nothing was paid, the sum of paid amount and interest
            // when both are present, and the paid amount alone when there is no interest.
            if(StringUtils.checkEmptyOrNull(loanTableModel.paidAmount).equals("")){
                itemView.tvTotal.text = StringUtils.getHyphenString(loanTableModel.interestAmount)
            }else if(!StringUtils.checkEmptyOrNull(loanTableModel.interestAmount).equals("")){
                itemView.tvTotal.text = BigDecimal(loanTableModel.paidAmount.toString().trim())
                    .add(BigDecimal(loanTableModel.interestAmount.toString().trim())).toPlainString()
            } else{
                itemView.tvTotal.text = StringUtils.getHyphenString(loanTableModel.paidAmount)
            }
            itemView.tvPending.text = StringUtils.getHyphenString(loanTableModel.dueAmount)

            // Status rests only on whether a payment date is set, not on the amounts.
            if(!StringUtils.checkEmptyOrNull(loanTableModel.paymentDate).equals("")){
                itemView.tvStatus.text = "Paid"
                itemView.tvStatus.setTextColor(Color.parseColor("#2DA800"))
            }else{
                itemView.tvStatus.text = "Not Paid"
                itemView.tvStatus.setTextColor(Color.parseColor("#e01b1b"))
            }

        }
    }

}
