/*
 * Shows loan or advance requests as a scrolling list of cards, one row for each UserLoanModel in
 * the list it is given. onCreateViewHolder inflates row_user_loan_main and gives each holder the
 * shared listener. onBindViewHolder takes the model at the position and calls bind with the
 * adapter's context and type string. bind fills the row's text fields, tints the status badge from
 * the model's colour code, and sends card and trail-icon taps back through UserLoanMainListener.
 * The type string decides whether the interest-rate row is shown and which amount label appears.
 */
package com.gardavik.adapters.loan

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

/**
 * The list is read by position and never changed here, so callers must call the notify methods
 * themselves after editing it; loanOrAdvanceType applies to every row alike.
 */
class UserLoanMainRecyclerAdapter(
    private val context: Context,
    private val userLoanList: ArrayList<UserLoanModel>,
    private val cardClickListener: UserLoanMainListener,
    private val loanOrAdvanceType: String
) : RecyclerView.Adapter<UserLoanMainRecyclerAdapter.UserLoanMainRecyclerViewHolder>() {

    /**
     * Holds the listener so the click handlers set in bind can report the model of the row that
     * was tapped.
     */
    class UserLoanMainRecyclerViewHolder(
        itemView: View,
        private val cardClickListener: UserLoanMainListener
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The whole body runs inside one try, so an exception at any step stops every later
         * assignment and is only printed. position is not used.
         */
        fun bind(
            context: Context,
            userLoanModel: UserLoanModel,
            position: Int,
            loanOrAdvanceType: String
        ) {
            try {
                // Both branches set both the visibility and the label, because a recycled row
                // keeps whatever the last bind left. For example, any value other than "loan" in
                // any letter case, such as "ADVANCE", hides rlInterestRate and shows "Advance
                // Amount".
                if (loanOrAdvanceType.equals("LOAN", ignoreCase = true)) {
                    itemView.findViewById<RelativeLayout>(R.id.rlInterestRate).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvAdvanceAmountText).text = "Loan Amount"
                } else {
                    itemView.findViewById<TextView>(R.id.tvAdvanceAmountText).text =
                        "Advance Amount"
                    itemView.findViewById<RelativeLayout>(R.id.rlInterestRate).visibility =
                        View.GONE
                }
                // Set again on every bind so the lambda captures this row's model and not the one
                // the view held before it was recycled.
                itemView.setOnClickListener { cardClickListener.onCardClick(userLoanModel) }

                itemView.findViewById<TextView>(R.id.tvLoanId).text =
                    "ID : " + userLoanModel.requestNumber

                // The date is formatted when getHyphenString gives something other than "-";
                // otherwise the view shows "-".
                if (StringUtils.getHyphenString(userLoanModel.createdOn) != "-") {
                    // The input pattern expects an ISO-style timestamp with milliseconds and a
                    // zone offset, and the output is day/month/year with slashes.
                    itemView.findViewById<TextView>(R.id.tvDate).text =
                        DateUtils.getFormattedDate(
                            userLoanModel.createdOn,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "dd/MM/yyyy"
                        )
                } else {
                    itemView.findViewById<TextView>(R.id.tvDate).text = "-"
                }


                itemView.findViewById<TextView>(R.id.tvAdvanceAmount).text =
                    StringUtils.getHyphenString(userLoanModel.requestAmount)

                itemView.findViewById<TextView>(R.id.tvApprovedAmount).text =
                    StringUtils.getHyphenString(userLoanModel.approveAmount)

                itemView.findViewById<TextView>(R.id.tvPaymentMode).text =
                    StringUtils.getHyphenString(userLoanModel.paymentModeName)

                // The "%" is always appended, even when getHyphenString returns its placeholder.
                itemView.findViewById<TextView>(R.id.tvInterestRate).text =
                    StringUtils.getHyphenString(userLoanModel.interestRate) + "%"

                // For example, repaymentTypeName "EMI" and noOfInstallment 12 give "EMI (12
                // Month)".
                itemView.findViewById<TextView>(R.id.tvRePay).text =
                    StringUtils.getHyphenString(userLoanModel.repaymentTypeName) +
                            " (" + StringUtils.getHyphenString(userLoanModel.noOfInstallment) + " Month)"

                itemView.findViewById<TextView>(R.id.tvReason).text =
                    StringUtils.getHyphenString(userLoanModel.purpose)
                itemView.findViewById<TextView>(R.id.tvStatus).text =
                    StringUtils.getHyphenString(userLoanModel.statusName)

                itemView.findViewById<ImageView>(R.id.ivTrailIcon).setOnClickListener {
                    cardClickListener.onTrailClick(
                        userLoanModel
                    )
                }

                // mutate() gives this row its own drawable state, so the colour filter does not
                // tint other views that use the same resource.
                val drawable = context.resources.getDrawable(
                    R.drawable.bg_left_curve_pending
                ).mutate()
                // Accepts a colour code with or without a leading "#": "FF8800" becomes "#FF8800".
                // A code that Color.parseColor cannot read throws, and the catch then skips both
                // repayment dates below.
                drawable.setColorFilter(
                    if (userLoanModel.statusColorCode.trim().toString()
                            .contains("#")
                    ) Color.parseColor(userLoanModel.statusColorCode.trim().toString()) else Color.parseColor(
                        "#" + userLoanModel.statusColorCode.trim().toString()
                    ), PorterDuff.Mode.SRC_ATOP
                )
                itemView.findViewById<TextView>(R.id.tvStatus).background =
                    drawable

                // Repayment dates use the same input pattern but show only the full month name and
                // the year.
                if (StringUtils.getHyphenString(userLoanModel.repaymentStartDate) != "-") {
                    itemView.findViewById<TextView>(R.id.tvRePayStartDate).text =
                        DateUtils.getFormattedDate(
                            userLoanModel.repaymentStartDate,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "MMMM yyyy"
                        )
                } else {
                    itemView.findViewById<TextView>(R.id.tvRePayStartDate).text = "-"
                }

                if (StringUtils.getHyphenString(userLoanModel.repaymentEndDate) != "-") {
                    itemView.findViewById<TextView>(R.id.tvRePayEndDate).text =
                        DateUtils.getFormattedDate(
                            userLoanModel.repaymentEndDate,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "MMMM yyyy"
                        )
                } else {
                    itemView.findViewById<TextView>(R.id.tvRePayEndDate).text = "-"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; every holder gets the
     * same listener.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UserLoanMainRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_user_loan_main, parent, false)
        return UserLoanMainRecyclerViewHolder(view, cardClickListener)
    }

    /**
     * Implemented by the screen that hosts the list: onCardClick fires for a tap anywhere on the
     * card, and onTrailClick fires only for the ivTrailIcon image.
     */
    interface UserLoanMainListener {
        fun onCardClick(userLoanModel: UserLoanModel)
        fun onTrailClick(userLoanModel: UserLoanModel)
    }

    /**
     * Looks up the model for the position and hands the binding to the holder.
     */
    override fun onBindViewHolder(
        holder: UserLoanMainRecyclerViewHolder,
        position: Int
    ) {
        val userLoanModel = userLoanList[position]
        holder.bind(context, userLoanModel, position, loanOrAdvanceType)
    }

    override fun getItemCount(): Int {
        return userLoanList.size
    }
}
