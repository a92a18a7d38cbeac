/*
 * Shows one card per week in a RecyclerView, each with up to seven day slots coloured by the
 * status of their dates, and lets the user select one open day, reporting each selection change
 * through OnClick. onBindViewHolder passes the week model to ViewHolder.bind. bind fills and
 * colours the slots via assignToDates and changeFilterButtonColorDefault, sets the slots' enabled
 * state from the week status, then wires each slot's tap to dateFilterButtonColor. Each holder
 * keeps its own state: three parallel slot lists pruned of dated statuses, the selected slot,
 * appliedDate and a blank-status flag, so holders are made non-recyclable.
 */
package com.gardavik.adapters.weekOff

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowApplyWeekoffCardBinding
import com.gardavik.models.weekOff.ApplyWeekOffDate
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

/**
 * Takes the rows and the callback once. The same Context and OnClick are passed into every holder,
 * so click handling runs inside the holder rather than in the adapter.
 */
class ApplyApproverWeekOffAdapter(
    private val context: Context,
    private val arrayList: ArrayList<ApplyWeekOffDayModel>,
    private val onClick: OnClick
) :
    RecyclerView.Adapter<ApplyApproverWeekOffAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates through data binding with attachToRoot false, since RecyclerView attaches the
        // row itself. The generated binding gives typed access to the seven slot layouts and the
        // two text views of each slot.
        val binding: RowApplyWeekoffCardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_apply_weekoff_card, parent, false
        )
        return ViewHolder(binding, context, onClick)
    }


    /**
     * Holds per-row selection state, so one instance must serve one row for its whole life;
     * onBindViewHolder ensures that by turning off recycling.
     */
    class ViewHolder(
        private val binding: RowApplyWeekoffCardBinding,
        private val context: Context,
        private val onClick: OnClick
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Slots still open for selection. After assignToDates, any slot whose date has status
         * APPLIED, REJECTED or APPROVED is gone from this list, and dateFilterButtonColor ignores
         * taps on slots that are absent from it.
         */
        private val rlArrayList: ArrayList<RelativeLayout>
        /**
         * Day-of-month text views kept in step with rlArrayList. A slot's entries are removed from
         * all three lists together, so the recolouring loops only touch open slots.
         */
        private val tvDateTextList: ArrayList<TextView>
        /**
         * Weekday-name text views, pruned the same way as the two lists above.
         */
        private val tvWeekDayTextList: ArrayList<TextView>
        /**
         * The slot currently shown as selected, or null when none is; tapping it again clears it.
         */
        private var clickedRelativeLayout: RelativeLayout? = null
        private var removedRelativeLayout: RelativeLayout = binding.rlDay1
        /**
         * Set true in bind when the week has no status id. Nothing here resets it, so once true it
         * stays true for this holder. It decides the third argument sent when a selection is
         * cleared.
         */
        private var isStatusBlank: Boolean = false

        /**
         * Day-of-month text of the applied day. It is taken from the last APPLIED slot found by
         * assignToDates or, if there is none, from the first slot the user selects. Once
         * non-empty, later taps do not overwrite it.
         */
        private var appliedDate: String = ""
        private var approvedDate: String = ""

        /**
         * Slots are added in order 1 to 7, so position i in each list matches slot i+1 across all
         * three lists until pruning.
         */
        init {
            rlArrayList = ArrayList()
            rlArrayList.add(binding.rlDay1)
            rlArrayList.add(binding.rlDay2)
            rlArrayList.add(binding.rlDay3)
            rlArrayList.add(binding.rlDay4)
            rlArrayList.add(binding.rlDay5)
            rlArrayList.add(binding.rlDay6)
            rlArrayList.add(binding.rlDay7)


            tvDateTextList = ArrayList()
            tvDateTextList.add(binding.tvDayText1)
            tvDateTextList.add(binding.tvDayText2)
            tvDateTextList.add(binding.tvDayText3)
            tvDateTextList.add(binding.tvDayText4)
            tvDateTextList.add(binding.tvDayText5)
            tvDateTextList.add(binding.tvDayText6)
            tvDateTextList.add(binding.tvDayText7)

            tvWeekDayTextList = ArrayList()
            tvWeekDayTextList.add(binding.tvWeekDay1)
            tvWeekDayTextList.add(binding.tvWeekDay2)
            tvWeekDayTextList.add(binding.tvWeekDay3)
            tvWeekDayTextList.add(binding.tvWeekDay4)
            tvWeekDayTextList.add(binding.tvWeekDay5)
            tvWeekDayTextList.add(binding.tvWeekDay6)
            tvWeekDayTextList.add(binding.tvWeekDay7)


        }

        /**
         * Order matters: assignToDates prunes the lists before disableOnClickEvent runs, so the
         * enable/disable pass only reaches slots without a dated status. Pruned slots keep
         * whatever enabled state they already had. The position argument is not read.
         */
        fun bind(context: Context, applyWeekOffDayModel: ApplyWeekOffDayModel, position: Int) {
            binding.tvWeekLabel.text = "Week - ${applyWeekOffDayModel.weekLabel}"
            // With an empty datesList the slots keep the texts and visibility they get from the
            // inflated layout.
            if (applyWeekOffDayModel.datesList.size > 0) {
                assignToDates(applyWeekOffDayModel.datesList)
            }

            // If the status id, after StringUtils.checkEmptyOrNull, is not empty and the status
            // name is anything but APPLIED (case ignored), all open slots are disabled. APPLIED
            // leaves the enabled state untouched. A blank status id enables all open slots and
            // marks the week as blank.
            if (!StringUtils.checkEmptyOrNull(applyWeekOffDayModel.statusId)
                    .equals(
                        "",
                        true
                    )
            ) {
                if (!applyWeekOffDayModel.statusName.equals("APPLIED", true)) {
                    disableOnClickEvent(false)
                }
            } else {
                isStatusBlank = true
                disableOnClickEvent(true)
            }

            // Each listener passes its own slot's layout and text views. A pruned slot still has a
            // listener, but dateFilterButtonColor returns at once for it. The datesStatusName
            // argument is not read by that method.
            binding.rlDay1.setOnClickListener {
                dateFilterButtonColor(
                    applyWeekOffDayModel,
                    binding.rlDay1,
                    binding.tvDayText1,
                    binding.tvWeekDay1,
                    datesStatusName = ""
                )
            }

            binding.rlDay2.setOnClickListener {
                dateFilterButtonColor(
                    applyWeekOffDayModel,
                    binding.rlDay2,
                    binding.tvDayText2,
                    binding.tvWeekDay2,
                    datesStatusName = ""
                )
            }
            binding.rlDay3.setOnClickListener {
                dateFilterButtonColor(
                    applyWeekOffDayModel,
                    binding.rlDay3,
                    binding.tvDayText3,
                    binding.tvWeekDay3,
                    datesStatusName = ""
                )
            }
            binding.rlDay4.setOnClickListener {
                dateFilterButtonColor(
                    applyWeekOffDayModel,
                    binding.rlDay4,
                    binding.tvDayText4,
                    binding.tvWeekDay4,
                    datesStatusName = ""
                )
            }
            binding.rlDay5.setOnClickListener {
                dateFilterButtonColor(
                    applyWeekOffDayModel,
                    binding.rlDay5,
                    binding.tvDayText5,
                    binding.tvWeekDay5,
                    datesStatusName = ""
                )
            }
            binding.rlDay6.setOnClickListener {
                dateFilterButtonColor(
                    applyWeekOffDayModel,
                    binding.rlDay6,
                    binding.tvDayText6,
                    binding.tvWeekDay6,
                    datesStatusName = ""
                )
            }
            binding.rlDay7.setOnClickListener {
                dateFilterButtonColor(
                    applyWeekOffDayModel,
                    binding.rlDay7,
                    binding.tvDayText7,
                    binding.tvWeekDay7,
                    datesStatusName = ""
                )
            }

        }


        /**
         * Toggles selection among the open slots. The tapped slot turns green with white text and
         * every other open slot turns white with black text. If the tapped slot was already
         * selected, it reverts to white and the selection is cleared. Every path that changes
         * selection reports it through onCardClick, with the week label first.
         */
        private fun dateFilterButtonColor(
            applyWeekOffDayModel: ApplyWeekOffDayModel,
            clickedButton: RelativeLayout,
            dateText: TextView,
            weekDayText: TextView,
            datesStatusName: String
        ) {

            // Pruned slots keep their status colours because this early return stops them from
            // being repainted.
            if (!rlArrayList.contains(clickedButton)) {
                return
            }

            // Text is whitened before the selection check; the deselect branch below turns the
            // tapped slot's texts back to black.
            for (dateTextView in tvDateTextList) {
                if (dateTextView == dateText) {
                    dateTextView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                } else {
                    dateTextView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                }
            }

            for (weekTextView in tvWeekDayTextList) {
                if (weekTextView == weekDayText) {
                    weekTextView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                } else {
                    weekTextView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                }
            }


            for (relativeLayout in rlArrayList) {
                if (relativeLayout == clickedButton) {
                    // Worked example with no dated statuses and appliedDate empty. Tapping slot X
                    // selects it, sets appliedDate to X and sends (week, X, X). Tapping slot Y
                    // then selects Y and sends (week, Y, X). Tapping Y again clears the selection
                    // and sends (week, X, X), or (week, X, "") when the week status is blank.
                    if (clickedRelativeLayout != null) {


                        if (relativeLayout == clickedRelativeLayout) {
                            relativeLayoutBackgroundChanger(
                                context,
                                R.color.colorWhite,
                                relativeLayout
                            )
                            dateText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                            weekDayText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorBlack
                                )
                            )
                            // After clearing, the next tap takes the outer else branch below;
                            // appliedDate already holds a value there, so it is kept.
                            clickedRelativeLayout = null
                            // On clear, the second argument falls back to appliedDate instead of
                            // the tapped day's text.
                            if (!isStatusBlank) {
                                onClick.onCardClick(applyWeekOffDayModel.weekLabel, appliedDate, appliedDate)
                            } else {
                                onClick.onCardClick(applyWeekOffDayModel.weekLabel, appliedDate, "")
                            }

                        } else {
                            // When selection moves from one slot to another, the old slot is
                            // whitened by the loop's final else once the loop reaches it.
                            relativeLayoutBackgroundChanger(
                                context,
                                R.color.green_color,
                                relativeLayout
                            )
                            clickedRelativeLayout = relativeLayout
                            onClick.onCardClick(applyWeekOffDayModel.weekLabel, dateText.text.toString(), appliedDate)
                        }


                    } else {
                        relativeLayoutBackgroundChanger(
                            context,
                            R.color.green_color,
                            relativeLayout
                        )
                        clickedRelativeLayout = relativeLayout
                        // Only the first selection fills an empty appliedDate.
                        if (appliedDate == "") {
                            appliedDate = dateText.text.toString()
                        }
                        onClick.onCardClick(applyWeekOffDayModel.weekLabel, dateText.text.toString(), appliedDate)
                    }
                } else {
                    // Every open slot other than the tapped one is reset to white, so at most one
                    // open slot is green at a time.
                    relativeLayoutBackgroundChanger(context, R.color.colorWhite, relativeLayout)
                }

            }
        }


        /**
         * Recolours the slot's existing background drawable in place. The background must be a
         * GradientDrawable, otherwise the cast below throws ClassCastException.
         */
        private fun relativeLayoutBackgroundChanger(
            context: Context,
            statusColor: Int,
            relativeLayout: RelativeLayout
        ) {
            val drawable: GradientDrawable = (relativeLayout.background as GradientDrawable)
            val mode = PorterDuff.Mode.SRC_ATOP
            // statusColor is a color resource id, resolved here to a color value.
            drawable.setColor(context.resources.getColor(statusColor))
            relativeLayout.setBackground(drawable);
        }


        /**
         * Maps list index 0 to 6 onto slots 1 to 7; items past the seventh are skipped because the
         * when has no else. Each date must be in yyyy-MM-dd form and is shown as an abbreviated
         * weekday (EEE) above a two-digit day of month (dd). A slot gets status colouring when its
         * datesStatusId is non-blank and plain colouring otherwise.
         */
        private fun assignToDates(datesList: ArrayList<ApplyWeekOffDate>) {

            for ((index, item) in datesList.withIndex()) {
                when (index) {
                    0 -> {
                        binding.tvWeekDay1.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "EEE"
                            )
                        )
                        binding.tvDayText1.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "dd"
                            )
                        )
                        // Only slots that have a date are made visible here; slots for missing
                        // dates keep whatever visibility they had.
                        binding.rlDay1.visibility = View.VISIBLE
                        //condition for checking dates changing status
                        if (!StringUtils.checkEmptyOrNull(
                                datesList[index].datesStatusId
                            ).equals("", true)
                        ) {
                            // A dated status is present: colour by datesStatusName and, for the
                            // three known names, prune the slot so it can no longer be selected.
                            changeFilterButtonColorDefault(
                                binding.rlDay1,
                                binding.tvDayText1,
                                binding.tvWeekDay1,
                                datesList[index].datesStatusName,
                                isChangeColor = true
                            )


                        } else {
                            // No dated status: white background with black text, and the slot
                            // stays selectable.
                            changeFilterButtonColorDefault(
                                binding.rlDay1,
                                binding.tvDayText1,
                                binding.tvWeekDay1,
                                datesList[index].datesStatusName,
                                isChangeColor = false
                            )
                        }
                    }


                    // Same steps as index 0, applied to slot 2; the following branches repeat them
                    // for slots 3 to 7.
                    1 -> {
                        binding.tvWeekDay2.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "EEE"
                            )
                        )
                        binding.tvDayText2.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "dd"
                            )
                        )
                        binding.rlDay2.visibility = View.VISIBLE

                        if (!StringUtils.checkEmptyOrNull(
                                datesList[index].datesStatusId
                            ).equals("", true)
                        ) {
                            changeFilterButtonColorDefault(
                                binding.rlDay2,
                                binding.tvDayText2,
                                binding.tvWeekDay2,
                                datesList[index].datesStatusName,
                                isChangeColor = true
                            )


                        } else {
                            changeFilterButtonColorDefault(
                                binding.rlDay2,
                                binding.tvDayText2,
                                binding.tvWeekDay2,
                                datesList[index].datesStatusName,
                                isChangeColor = false
                            )
                        }
                    }

                    2 -> {
                        binding.tvWeekDay3.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "EEE"
                            )
                        )
                        binding.tvDayText3.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "dd"
                            )
                        )
                        binding.rlDay3.visibility = View.VISIBLE
                        if (!StringUtils.checkEmptyOrNull(
                                datesList[index].datesStatusId
                            ).equals("", true)
                        ) {

                            changeFilterButtonColorDefault(
                                binding.rlDay3,
                                binding.tvDayText3,
                                binding.tvWeekDay3,
                                datesList[index].datesStatusName,
                                isChangeColor = true
                            )


                        } else {
                            changeFilterButtonColorDefault(
                                binding.rlDay3,
                                binding.tvDayText3,
                                binding.tvWeekDay3,
                                datesList[index].datesStatusName,
                                isChangeColor = false
                            )
                        }
                    }

                    3 -> {
                        binding.tvWeekDay4.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "EEE"
                            )
                        )
                        binding.tvDayText4.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "dd"
                            )
                        )
                        binding.rlDay4.visibility = View.VISIBLE
                        if (!StringUtils.checkEmptyOrNull(
                                datesList[index].datesStatusId
                            ).equals("", true)
                        ) {

                            changeFilterButtonColorDefault(
                                binding.rlDay4,
                                binding.tvDayText4,
                                binding.tvWeekDay4,
                                datesList[index].datesStatusName,
                                isChangeColor = true
                            )


                        } else {
                            changeFilterButtonColorDefault(
                                binding.rlDay4,
                                binding.tvDayText4,
                                binding.tvWeekDay4,
                                datesList[index].datesStatusName,
                                isChangeColor = false
                            )
                        }
                    }

                    4 -> {
                        binding.tvWeekDay5.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "EEE"
                            )
                        )
                        binding.tvDayText5.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "dd"
                            )
                        )
                        binding.rlDay5.visibility = View.VISIBLE
                        if (!StringUtils.checkEmptyOrNull(
                                datesList[index].datesStatusId
                            ).equals("", true)
                        ) {

                            changeFilterButtonColorDefault(
                                binding.rlDay5,
                                binding.tvDayText5,
                                binding.tvWeekDay5,
                                datesList[index].datesStatusName,
                                isChangeColor = true
                            )


                        } else {
                            changeFilterButtonColorDefault(
                                binding.rlDay5,
                                binding.tvDayText5,
                                binding.tvWeekDay5,
                                datesList[index].datesStatusName,
                                isChangeColor = false
                            )
                        }
                    }

                    5 -> {
                        binding.tvWeekDay6.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "EEE"
                            )
                        )
                        binding.tvDayText6.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "dd"
                            )
                        )
                        binding.rlDay6.visibility = View.VISIBLE
                        if (!StringUtils.checkEmptyOrNull(
                                datesList[index].datesStatusId
                            ).equals("", true)
                        ) {

                            changeFilterButtonColorDefault(
                                binding.rlDay6,
                                binding.tvDayText6,
                                binding.tvWeekDay6,
                                datesList[index].datesStatusName,
                                isChangeColor = true
                            )


                        } else {
                            changeFilterButtonColorDefault(
                                binding.rlDay6,
                                binding.tvDayText6,
                                binding.tvWeekDay6,
                                datesList[index].datesStatusName,
                                isChangeColor = false
                            )
                        }
                    }

                    6 -> {
                        binding.tvWeekDay7.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "EEE"
                            )
                        )
                        binding.tvDayText7.setText(
                            DateUtils.getFormattedDate(
                                datesList[index].date,
                                "yyyy-MM-dd",
                                "dd"
                            )
                        )
                        binding.rlDay7.visibility = View.VISIBLE
                        if (!StringUtils.checkEmptyOrNull(
                                datesList[index].datesStatusId
                            ).equals("", true)
                        ) {

                            changeFilterButtonColorDefault(
                                binding.rlDay7,
                                binding.tvDayText7,
                                binding.tvWeekDay7,
                                datesList[index].datesStatusName,
                                isChangeColor = true
                            )


                        } else {
                            changeFilterButtonColorDefault(
                                binding.rlDay7,
                                binding.tvDayText7,
                                binding.tvWeekDay7,
                                datesList[index].datesStatusName,
                                isChangeColor = false
                            )
                        }
                    }
                }
            }
        }

        /**
         * Gives a slot its starting look. The name match in the when below is exact and
         * case-sensitive, unlike the ignore-case check in bind. So a name such as "applied", or
         * any other value, gets white text but keeps its old background, and the slot stays in the
         * open lists.
         */
        private fun changeFilterButtonColorDefault(
            clickedButton: RelativeLayout,
            dateText: TextView,
            weekDayText: TextView,
            datesStatusName: String,
            isChangeColor: Boolean
        ) {


            if (isChangeColor) {

                dateText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                weekDayText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorWhite
                    )
                )
                // dates that already have a status are taken out of the selectable lists
                when (datesStatusName) {
                    "APPLIED" -> {
                        // Black marks the applied day and its day text becomes appliedDate; with
                        // several APPLIED slots, the last one in list order wins.
                        relativeLayoutBackgroundChanger(
                            context,
                            R.color.colorBlack,
                            clickedButton
                        )
                        appliedDate = dateText.text.toString()
                        System.out.println(appliedDate)
                        rlArrayList.remove(clickedButton)
                        tvDateTextList.remove(dateText)
                        tvWeekDayTextList.remove(weekDayText)
                        removedRelativeLayout = clickedButton

                    }
                    "REJECTED" -> {
                        // Red for rejected and colorGreen for approved (a different resource from
                        // the green_color used for a selection). Both are pruned like APPLIED but
                        // leave appliedDate untouched.
                        relativeLayoutBackgroundChanger(
                            context,
                            R.color.colorRed,
                            clickedButton
                        )
                        rlArrayList.remove(clickedButton)
                        tvDateTextList.remove(dateText)
                        tvWeekDayTextList.remove(weekDayText)
                    }

                    "APPROVED" -> {
                        relativeLayoutBackgroundChanger(
                            context,
                            R.color.colorGreen,
                            clickedButton
                        )
                        rlArrayList.remove(clickedButton)
                        tvDateTextList.remove(dateText)
                        tvWeekDayTextList.remove(weekDayText)
                    }
                }
            } else {
                // Blank status: reset to the same white background and black text that an
                // unselected open slot gets in dateFilterButtonColor.
                dateText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                weekDayText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorBlack
                    )
                )
                relativeLayoutBackgroundChanger(
                    context,
                    R.color.colorWhite,
                    clickedButton
                )
            }
        }

        /**
         * isEnable true enables the slots and false disables them. It walks only rlArrayList, so
         * pruned slots are never changed here. A disabled view does not deliver taps to its click
         * listener.
         */
        private fun disableOnClickEvent(isEnable: Boolean) {

            for (rl in rlArrayList) {
                rl.isEnabled = isEnable


            }
        }
    }

    /**
     * Receives every selection change from the holders.
     */
    interface OnClick {
        /**
         * Arguments arrive in the order dateFilterButtonColor sends them: the week label, then the
         * selected day's text (or appliedDate when a selection is cleared), then appliedDate (or
         * empty when clearing a blank-status week).
         */
        fun onCardClick(week: String, approvedDate: String, appliedDate: String)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Turning off recycling keeps each holder tied to one row, so its pruned lists,
        // appliedDate and selection never leak into another week's card.
        holder.setIsRecyclable(false)
        // Reads the row through holder.adapterPosition instead of the position argument; that
        // value serves both for the model lookup and as the position passed on.
        holder.bind(context, arrayList[holder.adapterPosition], holder.adapterPosition)
    }

    /**
     * One card per week model in arrayList.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
