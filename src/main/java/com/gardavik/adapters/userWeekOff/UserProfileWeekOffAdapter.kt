/*
 * Shows each week-off model as a row with a week label and seven day cells, highlighting each cell
 * whose zero-based index appears in the model's day array. The adapter passes the context, the
 * item at the bound position and the theme color to the holder's bind. The holder gathers its
 * seven cells and seven day labels into arrays once, when it is created. Bind only ever sets a
 * highlight and never clears one, so every holder is kept out of reuse.
 */
package com.gardavik.adapters.userWeekOff

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowUserProfileWeekOffBinding
import com.gardavik.models.UserProfileWeekOffModel
import com.gardavik.utils.StringUtils

class UserProfileWeekOffAdapter(
    private val context: Context,
    private val arrayList: ArrayList<UserProfileWeekOffModel>,
    private val themeColor: Int
) : RecyclerView.Adapter<UserProfileWeekOffAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowUserProfileWeekOffBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_user_profile_week_off,
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // bind never resets a cell's background, so a reused holder would keep highlights from
        // another week; marking the holder non-recyclable keeps it out of RecyclerView's reuse
        // pool.
        holder.setIsRecyclable(false)
        holder.bind(context, arrayList[position], position, themeColor)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(private val binding: RowUserProfileWeekOffBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /*holiday or weekOff*/

        private val rlArrayList: Array<RelativeLayout> =
            arrayOf(
                binding.rlDay1,
                binding.rlDay2,
                binding.rlDay3,
                binding.rlDay4,
                binding.rlDay5,
                binding.rlDay6,
                binding.rlDay7
            )

        /**
         * The seven day labels, in the same order as rlArrayList.
         */
        private val tvWeekDayTextList: Array<TextView> = arrayOf(
            binding.tvWeekDay1,
            binding.tvWeekDay2,
            binding.tvWeekDay3,
            binding.tvWeekDay4,
            binding.tvWeekDay5,
            binding.tvWeekDay6,
            binding.tvWeekDay7
        )

        fun bind(
            context: Context,
            userProfileWeekOffModel: UserProfileWeekOffModel,
            position: Int,
            themeColor: Int
        ) {
            // The label gets the week number only when checkEmptyOrNull's result is not an empty
            // string, ignoring case; for example, week "3" gives "Week 3", and otherwise the label
            // is just "Week".
            if (!StringUtils.checkEmptyOrNull(userProfileWeekOffModel.week)
                    .equals("", true)
            ) {
                binding.tvWeekLabel.text = "Week " + userProfileWeekOffModel.week
            } else {
                binding.tvWeekLabel.text = "Week"
            }
            /*get total array*/
            if (userProfileWeekOffModel.dayArray != null && !userProfileWeekOffModel.dayArray.isEmpty()) {

                // Each day value is matched against indices 0..6; for example, dayArray [0, 6]
                // highlights the first and seventh cells. A value outside 0..6 matches no cell,
                // and a duplicate only sets the same background again.
                for (day in userProfileWeekOffModel.dayArray) {
                    Log.d("daybdhfg", day.toString())
                    Log.d("daybdhfg", rlArrayList.toString())
                    // Mark the matching day among the seven day cells
                    for (index in 0 until rlArrayList.size) {
                        Log.d("daybdhfg", index.toString())
                        if (day.toInt() == index) {
                            // This replaces the cell's background with the highlighted drawable;
                            // nothing in this class restores the default.
                            rlArrayList[index].setBackgroundResource(R.drawable.userprofile_weekoff_drawable_round_c)
                        }
                    }
                }
            }
        }

        /**
         * Casts the cell's current background to GradientDrawable and sets its fill color, so the
         * cell's background must already be a GradientDrawable or the cast throws
         * ClassCastException.
         */
        private fun relativeLayoutBackgroundChanger(
            context: Context,
            statusColor: Int,
            relativeLayout: RelativeLayout
        ) {
            val unwrappedDrawable: Drawable = relativeLayout.background
            val wrappedDrawable = unwrappedDrawable as GradientDrawable
            wrappedDrawable.setColor(
                statusColor
            ) // Set the background color
            relativeLayout.background = wrappedDrawable
        }
    }
}
