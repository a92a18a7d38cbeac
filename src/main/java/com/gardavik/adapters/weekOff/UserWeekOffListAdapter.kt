/*
 * Lists the user's own week-off requests as cards showing the week, applied and approved dates,
 * and a status tinted with its RGB code. Dates are parsed with a full timestamp pattern, including
 * milliseconds and zone, and shown as dd/MM/yyyy without a weekday. Cards take no clicks, and each
 * bind runs inside try/catch, so an error is printed and leaves only the fields set before it.
 */
package com.gardavik.adapters.weekOff

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowUserWeekOffCardBinding
import com.gardavik.models.weekOff.UserWeekOffModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

class UserWeekOffListAdapter(
    private val context: Context,
    private val arrayList: ArrayList<UserWeekOffModel>
) : RecyclerView.Adapter<UserWeekOffListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowUserWeekOffCardBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_user_week_off_card,
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder is kept out of reuse, and bind reads holder.adapterPosition, so a NO_POSITION
        // (-1) index would throw IndexOutOfBounds here, outside bind's try/catch.
        holder.setIsRecyclable(false)
        holder.bind(context, arrayList[holder.adapterPosition], holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ViewHolder(private val binding: RowUserWeekOffCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            context: Context,
            userWeekOffModel: UserWeekOffModel,
            position: Int
        ) {
            try {
                // The week is concatenated as is, so a null week shows as "Week - null".
                binding.tvWeekLabel.text = "Week - " + userWeekOffModel.week

                /*Applied date*/
                if (!StringUtils.checkEmptyOrNull(userWeekOffModel.appliedDate)
                        .equals("")
                ) {
                    // Unlike the approver list, this parses the date with a full timestamp pattern
                    // and shows only dd/MM/yyyy; an empty date shows "-".
                    binding.tvAppliedDateValue.text = DateUtils.uTCToLocal(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "dd/MM/yyyy",
                        userWeekOffModel.appliedDate
                    )
                } else {
                    binding.tvAppliedDateValue.text = "-"
                }

                /*approve date*/
                if (!StringUtils.checkEmptyOrNull(userWeekOffModel.approvedDate)
                        .equals("")
                ) {
                    binding.tvApproveDateValue.text = DateUtils.uTCToLocal(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "dd/MM/yyyy",
                        userWeekOffModel.approvedDate
                    )
                } else {
                    binding.tvApproveDateValue.text = "-"
                }

                // The status text is taken from checkEmptyOrNull rather than from statusName
                // directly.
                binding.tvStatus.text = StringUtils.checkEmptyOrNull(userWeekOffModel.statusName)
                // The color is set only for a non-empty code, and an unparseable code makes
                // Color.parseColor throw into the catch below, leaving the default text color.
                if (!StringUtils.checkEmptyOrNull(userWeekOffModel.statusRgbCode)
                        .equals("")
                ) {
                    binding.tvStatus.setTextColor(Color.parseColor(userWeekOffModel.statusRgbCode))
                }

            } catch (e: Exception) {
                // Any error while binding is printed, and the card keeps whatever fields were
                // already set.
                e.printStackTrace()
            }
        }
    }
}
