package com.gardavik.adapters.loan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.loan.LoanTrailModel
import com.gardavik.utils.DateUtils
import kotlinx.android.synthetic.main.row_loan_trail.view.*
import java.util.ArrayList

class LoanTrailRecyclerAdapter(
    private val context: Context,
    private val loanTrailList: ArrayList<LoanTrailModel>
) : RecyclerView.Adapter<LoanTrailRecyclerAdapter.LoanTrailRecyclerViewHolder>() {

    //  Inflated view and return to view holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanTrailRecyclerViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_loan_trail, parent, false)
        return LoanTrailRecyclerViewHolder(view)
    }

    /** Return total size of the list to RecyclerView Adapter
     * @return size of the list*/
    override fun getItemCount(): Int {
        return loanTrailList.size
    }

    /** binds views with view Holder
     * @param holder: view holder that corresponds to each item in the RecyclerView
     * @param position :  position of the current view holder*/
    override fun onBindViewHolder(holder: LoanTrailRecyclerViewHolder, position: Int) {
        val model = this.loanTrailList[position]

        holder.bind(model, position, context)
    }

    class LoanTrailRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(loanTrailModel: LoanTrailModel, position: Int, context: Context) {
            try {

                // The level is the list position plus one, so the trail numbers from 1 in list
                // order.
                itemView.tvLevel.text = (position+1).toString()
                itemView.tvStatus.text = loanTrailModel.stateName
                // A missing or badly formed colour code makes parseColor throw; the catch then
                // skips the name and date on that row.
                itemView.tvStatus.setTextColor(Color.parseColor(loanTrailModel.stateColorCode))
                itemView.tvName.text = loanTrailModel.createdByName
                // The date is shown as day/month/year, parsed from the same ISO pattern used
                // elsewhere.
                itemView.tvDate.text = DateUtils.getFormattedDate(loanTrailModel!!.createdOnDate,"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
