/*
 * Lists week-off requests for an approver as cards. Each card shows the applicant photo, name with
 * code, department, designation, applied and approved dates with weekday, and a status tinted with
 * the model's color. Tapping a card hands its model to the OnClick callback. One Picasso instance
 * is built per adapter and passed into every bind. Binding is wrapped in try/catch, so a failure
 * is printed and leaves only the fields set before it.
 */
package com.gardavik.adapters.weekOff

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowApproverWeekoffCardBinding
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.squareup.picasso.Picasso

class ApproverWeekOffListingAdapter(
    private val context: Context,
    val arrayList: ArrayList<ApproverWeekOffModel>,
    private val onClick: OnClick
) : RecyclerView.Adapter<ApproverWeekOffListingAdapter.ViewHolder>() {

    /**
     * Built once when the adapter is created and shared by all rows, rather than being built for
     * each bind.
     */
    val picasso: Picasso = Picasso.Builder(context).build()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowApproverWeekoffCardBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_approver_weekoff_card,
                parent,
                false
            )
        return ViewHolder(binding, onClick, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // This keeps bound holders out of reuse, so RecyclerView creates a fresh holder for
            // rows that scroll in.
            holder.setIsRecyclable(false)
            picasso.setIndicatorsEnabled(false)
            // This reads holder.adapterPosition rather than position; if it is NO_POSITION (-1),
            // the list access throws and the catch below only prints it.
            holder.bind(context, arrayList[holder.adapterPosition], holder.adapterPosition, picasso)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ViewHolder(
        private val binding: RowApproverWeekoffCardBinding,
        private val onClick: OnClick,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            context: Context,
            approverWeekOffModel: ApproverWeekOffModel,
            position: Int,
            picasso: Picasso
        ) {
            try {

                /*Image load*/
                picasso.load(approverWeekOffModel.imageUrl).placeholder(R.drawable.user_icon_new)
                    .error(R.drawable.user_icon_new).into(binding.ivApplierImage)

                /*Applied date*/
                if (!StringUtils.checkEmptyOrNull(approverWeekOffModel.appliedDate)
                        .equals("")
                ) {
                    binding.tvAppliedDateValue.text = DateUtils.uTCToLocal(
                        "yyyy-MM-dd",
                        "dd/MM/yyyy",
                        approverWeekOffModel.appliedDate
                    ) + " (" + DateUtils.getFormattedDate(
                        approverWeekOffModel.appliedDate,
                        "yyyy-MM-dd",
                        "EEE"
                    ) + ")"
                } else {
                    binding.tvAppliedDateValue.text = "-"
                }

                /*approve date*/
                if (!StringUtils.checkEmptyOrNull(approverWeekOffModel.approvedDate)
                        .equals("")
                ) {
                    binding.tvApproveDateValue.text = DateUtils.uTCToLocal(
                        "yyyy-MM-dd",
                        "dd/MM/yyyy",
                        approverWeekOffModel.approvedDate
                    ) + " (" + DateUtils.getFormattedDate(
                        approverWeekOffModel.approvedDate,
                        "yyyy-MM-dd",
                        "EEE"
                    ) + ")"
                } else {
                    binding.tvApproveDateValue.text = "-"
                }

                // The employee code follows the name in parentheses with no space between them.
                binding.tvApplierName.text =
                    approverWeekOffModel.employeeName + "(" + approverWeekOffModel.code + ")"
                binding.tvDepartment.text = approverWeekOffModel.department
                binding.tvDesignation.text = approverWeekOffModel.designation
                binding.tvStatus.text = StringUtils.checkEmptyOrNull(approverWeekOffModel.status)
                // The color is applied only when non-empty. Color.parseColor throws
                // IllegalArgumentException on an unrecognised string, which jumps to the catch and
                // leaves this card without a click listener.
                if (!StringUtils.checkEmptyOrNull(approverWeekOffModel.color)
                        .equals("")
                ) {
                    binding.tvStatus.setTextColor(Color.parseColor(approverWeekOffModel.color))
                }

                /*on card click*/
                binding.root.setOnClickListener(View.OnClickListener { onClick.onCardClick(approverWeekOffModel) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Implemented by the host so it can react when an approver taps a week-off card.
     */
    interface OnClick {
        fun onCardClick(approverWeekOffModel: ApproverWeekOffModel)
    }
}
