/*
 * Renders a list of weeks, one row per ApplyWeekOffDayModel, where each row shows up to seven day
 * cells and lets the user pick one date per week. onBindViewHolder passes each model to
 * ViewHolder.bind, which fills the cells through assignToDates, colours them by status and
 * attaches a click listener to each cell. A click first recolours the whole row so only the
 * clicked cell is black, then toggles the date in the WeekDaySelectedModel, then reports the week
 * and date to OnClick. One WeekDaySelectedModel instance is handed to every ViewHolder, so all
 * rows write their selections into the same object, one slot per week number.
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
import com.gardavik.models.weekOff.WeekDaySelectedModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import java.util.HashMap
import java.util.HashSet

/**
 * Each element of arrayList becomes one row, and weekDaySelectedModel is the selection state
 * shared by every row.
 */
class ApplyWeekOffAdapter(private val context: Context, private val arrayList: ArrayList<ApplyWeekOffDayModel>, val onClick: OnClick, private val weekDaySelectedModel: WeekDaySelectedModel) : RecyclerView.Adapter<ApplyWeekOffAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowApplyWeekoffCardBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.context), R.layout.row_apply_weekoff_card, parent, false)
        // Every holder gets the same context, callback and weekDaySelectedModel, so a selection
        // made in one row is visible to the others through the model.
        return ViewHolder(binding, context, onClick, weekDaySelectedModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // bind only ever makes cells visible, disables clicks and recolours cells; it never hides
        // or re-enables them. Keeping holders out of the recycled pool stops that leftover state
        // from showing up on another row.
        holder.setIsRecyclable(false)
        holder.bind(context, arrayList[holder.adapterPosition], holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ViewHolder(private val binding: RowApplyWeekoffCardBinding, val context: Context, val onClick: OnClick, private val weekDaySelectedModel: WeekDaySelectedModel)
        : RecyclerView.ViewHolder(binding.root) {

        private var hashMapCopy: HashMap<String, String> = HashMap()
        private var set: HashSet<HashMap<String, String>> = HashSet()
        /**
         * These three arrays are parallel: index k holds the cell, the date text and the weekday
         * text of day k+1. dateFilterButtonColor and disableOnClickEvent depend on them listing
         * all seven cells in the same order.
         */
        private val rlArrayList = arrayOf(binding.rlDay1, binding.rlDay2, binding.rlDay3, binding.rlDay4, binding.rlDay5, binding.rlDay6, binding.rlDay7)
        private val tvDateTextList = arrayOf(binding.tvDayText1, binding.tvDayText2, binding.tvDayText3, binding.tvDayText4, binding.tvDayText5, binding.tvDayText6, binding.tvDayText7)
        private val tvWeekDayTextList = arrayOf(binding.tvWeekDay1, binding.tvWeekDay2, binding.tvWeekDay3, binding.tvWeekDay4, binding.tvWeekDay5, binding.tvWeekDay6, binding.tvWeekDay7)

        fun bind(context: Context, applyWeekOffDayModel: ApplyWeekOffDayModel, position: Int) {
            binding.tvWeekLabel.text = "Week - ${applyWeekOffDayModel.weekLabel}"
            // With an empty datesList, no cell text, visibility or colour is set, so the cells
            // keep whatever the layout inflated them with.
            if (applyWeekOffDayModel.datesList.size > 0) assignToDates(applyWeekOffDayModel.datesList)

            //Disables onClick Event
            if (!StringUtils.checkEmptyOrNull(applyWeekOffDayModel.statusId).equals("", true)) {
                // A week whose statusId is anything other than empty has all seven cells disabled,
                // so the listeners attached below never fire for that row.
                disableOnClickEvent()
            }

            binding.rlDay1.setOnClickListener {
                // Logic to change the color of button
                dateFilterButtonColor(binding.rlDay1, binding.tvDayText1, binding.tvWeekDay1, "")
                //Toggles the clicked date in the model
                traverseDateInModel(applyWeekOffDayModel.weekLabel, binding.tvDayText1.text.toString(), binding.rlDay1, binding.tvDayText1, binding.tvWeekDay1)
                // The text passed here is the cell's "dd" text, the two-digit day of the month
                // produced by assignToDates, not a full date. The same text is what
                // traverseDateInModel stores in the model.
                onClick.onDateClick(applyWeekOffDayModel.weekLabel, binding.tvDayText1.text.toString())
            }

            // Cells 2 to 7 repeat cell 1's steps in the same order: highlight the row, toggle the
            // model, then notify the callback.
            binding.rlDay2.setOnClickListener {
                dateFilterButtonColor(binding.rlDay2, binding.tvDayText2, binding.tvWeekDay2, "")
                traverseDateInModel(applyWeekOffDayModel.weekLabel, binding.tvDayText2.text.toString(), binding.rlDay2, binding.tvDayText2, binding.tvWeekDay2)
                onClick.onDateClick(applyWeekOffDayModel.weekLabel, binding.tvDayText2.text.toString())
            }

            binding.rlDay3.setOnClickListener {
                dateFilterButtonColor(binding.rlDay3, binding.tvDayText3, binding.tvWeekDay3, "")
                traverseDateInModel(applyWeekOffDayModel.weekLabel, binding.tvDayText3.text.toString(), binding.rlDay3, binding.tvDayText3, binding.tvWeekDay3)
                onClick.onDateClick(applyWeekOffDayModel.weekLabel, binding.tvDayText3.text.toString())
            }

            binding.rlDay4.setOnClickListener {
                dateFilterButtonColor(binding.rlDay4, binding.tvDayText4, binding.tvWeekDay4, "")
                traverseDateInModel(applyWeekOffDayModel.weekLabel, binding.tvDayText4.text.toString(), binding.rlDay4, binding.tvDayText4, binding.tvWeekDay4)
                onClick.onDateClick(applyWeekOffDayModel.weekLabel, binding.tvDayText4.text.toString())
            }

            binding.rlDay5.setOnClickListener {
                dateFilterButtonColor(binding.rlDay5, binding.tvDayText5, binding.tvWeekDay5, "")
                traverseDateInModel(applyWeekOffDayModel.weekLabel, binding.tvDayText5.text.toString(), binding.rlDay5, binding.tvDayText5, binding.tvWeekDay5)
                onClick.onDateClick(applyWeekOffDayModel.weekLabel, binding.tvDayText5.text.toString())

            }

            binding.rlDay6.setOnClickListener {
                dateFilterButtonColor(binding.rlDay6, binding.tvDayText6, binding.tvWeekDay6, "")
                traverseDateInModel(applyWeekOffDayModel.weekLabel, binding.tvDayText6.text.toString(), binding.rlDay6, binding.tvDayText6, binding.tvWeekDay6)
                onClick.onDateClick(applyWeekOffDayModel.weekLabel, binding.tvDayText6.text.toString())

            }

            binding.rlDay7.setOnClickListener {
                dateFilterButtonColor(binding.rlDay7, binding.tvDayText7, binding.tvWeekDay7, "")
                traverseDateInModel(applyWeekOffDayModel.weekLabel, binding.tvDayText7.text.toString(), binding.rlDay7, binding.tvDayText7, binding.tvWeekDay7)
                onClick.onDateClick(applyWeekOffDayModel.weekLabel, binding.tvDayText7.text.toString())
            }
        }

        /**
         * If the date is already stored in one of the model's week slots, clears that slot
         * and resets the day's colours; otherwise stores the date for the given week
         */
        private fun traverseDateInModel(week: String, date: String, relativeLayout: RelativeLayout, dateText: TextView, weekDayText: TextView) {
            // The clicked day text is compared with slots weekDay1 to weekDay6 in order, and only
            // the first match is cleared. The comparison ignores which week the slot belongs to.
            // For example, if weekDay1 holds "07", clicking a cell showing "07" in any row clears
            // weekDay1 and does not store the date.
            when (date) {
                weekDaySelectedModel.weekDay1 -> {
                    weekDaySelectedModel.weekDay1 = ""
                    // This undoes the black highlight that dateFilterButtonColor has just applied,
                    // so a second click on a selected day leaves it white with black text.
                    changeFilterButtonColorDefault(relativeLayout, dateText, weekDayText, "", false)
                }
                weekDaySelectedModel.weekDay2 -> {
                    weekDaySelectedModel.weekDay2 = ""
                    changeFilterButtonColorDefault(relativeLayout, dateText, weekDayText, "", false)
                }
                weekDaySelectedModel.weekDay3 -> {
                    weekDaySelectedModel.weekDay3 = ""
                    changeFilterButtonColorDefault(relativeLayout, dateText, weekDayText, "", false)
                }
                weekDaySelectedModel.weekDay4 -> {
                    weekDaySelectedModel.weekDay4 = ""
                    changeFilterButtonColorDefault(relativeLayout, dateText, weekDayText, "", false)
                }
                weekDaySelectedModel.weekDay5 -> {
                    weekDaySelectedModel.weekDay5 = ""
                    changeFilterButtonColorDefault(relativeLayout, dateText, weekDayText, "", false)
                }
                weekDaySelectedModel.weekDay6 -> {
                    weekDaySelectedModel.weekDay6 = ""
                    changeFilterButtonColorDefault(relativeLayout, dateText, weekDayText, "", false)
                }
                else -> setDateInModel(date, week)
            }
        }

        /**
         * Stores the date in the model slot matching the week number
         */
        private fun setDateInModel(date: String, week: String) {
            // The week label is matched as an exact string, and labels other than "1" to "6" leave
            // the model unchanged. Storing into a slot overwrites that week's earlier date, so
            // each week keeps at most one selection. For example, clicking "09" in week "3" while
            // weekDay3 is "05" sets weekDay3 to "09".
            when (week) {
                "1" -> weekDaySelectedModel.weekDay1 = date
                "2" -> weekDaySelectedModel.weekDay2 = date
                "3" -> weekDaySelectedModel.weekDay3 = date
                "4" -> weekDaySelectedModel.weekDay4 = date
                "5" -> weekDaySelectedModel.weekDay5 = date
                "6" -> weekDaySelectedModel.weekDay6 = date
            }
        }

        /**
         * Changes the Background color of the RelativeLayout
         */
        private fun relativeLayoutBackgroundChanger(context: Context, statusColor: Int, relativeLayout: RelativeLayout) {
            // The cell's background must be a GradientDrawable; any other drawable makes this cast
            // throw a ClassCastException.
            val drawable = relativeLayout.background as GradientDrawable
            val mode = PorterDuff.Mode.SRC_ATOP
            // The colour is set on the cell's existing background drawable in place, which keeps
            // its shape and only changes the fill.
            drawable.setColor(context.resources.getColor(statusColor))
            relativeLayout.background = drawable
        }

        /**
         * Sets the text color and background color of the day based on its status,
         * or resets them to the defaults
         */
        private fun changeFilterButtonColorDefault(clickedButton: RelativeLayout, dateText: TextView, weekDayText: TextView, datesStatusName: String, isChangeColor: Boolean) {
            // With isChangeColor true, the text turns white and the fill follows the status name.
            // A status name other than "REJECTED", "APPLIED" or "APPROVED" changes only the text
            // colour and leaves the fill as it was.
            if (isChangeColor) {
                dateText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                weekDayText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                when (datesStatusName) {
                    "REJECTED" -> relativeLayoutBackgroundChanger(context, R.color.colorRed, clickedButton)
                    "APPLIED" -> relativeLayoutBackgroundChanger(context, R.color.colorBlack, clickedButton)
                    "APPROVED" -> relativeLayoutBackgroundChanger(context, R.color.colorGreen, clickedButton)
                }
            } else {
                // With isChangeColor false, the cell gets the default unselected look, which is
                // the same look traverseDateInModel uses for a deselected day.
                dateText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                weekDayText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                relativeLayoutBackgroundChanger(context, R.color.colorWhite, clickedButton)
            }

        }

        /**
         * Highlights the clicked day and resets the colors of the other days
         */
        private fun dateFilterButtonColor(clickedButton: RelativeLayout, dateText: TextView, weekDayText: TextView, datesStatusName: String) {

            // Views are compared by identity, so exactly one date text, weekday text and cell are
            // highlighted. Every other cell in the row is forced to white, which also overwrites
            // any status colours assignToDates applied earlier.
            for (buttons in tvDateTextList) {
                if (buttons == dateText) {
                    buttons.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    continue
                }
                buttons.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
            }
            for (buttons in tvWeekDayTextList) {
                if (buttons == weekDayText) {
                    buttons.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    continue
                }
                buttons.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
            }
            // The clicked cell's fill is set to black, the same colour used for the "APPLIED"
            // status.
            for (buttons in rlArrayList) {
                if (buttons == clickedButton) {
                    relativeLayoutBackgroundChanger(context, R.color.colorBlack, buttons)
                    continue
                }
                relativeLayoutBackgroundChanger(context, R.color.colorWhite, buttons)
            }
        }

        /**
         * Fills in the weekday and day text for each date of the week, shows its cell
         * and colors it by its status
         */
        private fun assignToDates(datesList: ArrayList<ApplyWeekOffDate>) {
            // count tracks the cell number: element k of datesList, counting from 0, goes to cell
            // k+1, and the list is indexed directly instead of through the loop variable. Elements
            // after the seventh match no branch and are skipped. With five dates, cells 1 to 5 are
            // filled and cells 6 and 7 are left untouched.
            var count = 1
            for (i in datesList) {
                when (count) {
                    1 -> {
                        // The stored date is parsed with the pattern yyyy-MM-dd. "EEE" gives the
                        // short weekday name and "dd" gives the two-digit day of the month.
                        binding.tvWeekDay1.text = DateUtils.getFormattedDate(datesList[0].date, "yyyy-MM-dd", "EEE")
                        binding.tvDayText1.text = DateUtils.getFormattedDate(datesList[0].date, "yyyy-MM-dd", "dd")
                        binding.rlDay1.visibility = View.VISIBLE

                        // A date with a non-empty status id is shown in its status colour;
                        // otherwise the cell gets the default white look. The same check is
                        // repeated for cells 2 to 7 below.
                        if (!StringUtils.checkEmptyOrNull(datesList[0].datesStatusId).equals("", true)) {
                            changeFilterButtonColorDefault(binding.rlDay1, binding.tvDayText1, binding.tvWeekDay1, datesList[0].datesStatusName, true)
                        } else {
                            changeFilterButtonColorDefault(binding.rlDay1, binding.tvDayText1, binding.tvWeekDay1, datesList[0].datesStatusName, false)
                        }
                    }
                    2 -> {
                        binding.tvWeekDay2.text = DateUtils.getFormattedDate(datesList[1].date, "yyyy-MM-dd", "EEE")
                        binding.tvDayText2.text = DateUtils.getFormattedDate(datesList[1].date, "yyyy-MM-dd", "dd")
                        binding.rlDay2.visibility = View.VISIBLE

                        if (!StringUtils.checkEmptyOrNull(datesList[1].datesStatusId).equals("", true)) {
                            changeFilterButtonColorDefault(binding.rlDay2, binding.tvDayText2, binding.tvWeekDay2, datesList[1].datesStatusName, true)
                        } else {
                            changeFilterButtonColorDefault(binding.rlDay2, binding.tvDayText2, binding.tvWeekDay2, datesList[1].datesStatusName, false)
                        }
                    }
                    3 -> {
                        binding.tvWeekDay3.text = DateUtils.getFormattedDate(datesList[2].date, "yyyy-MM-dd", "EEE")
                        binding.tvDayText3.text = DateUtils.getFormattedDate(datesList[2].date, "yyyy-MM-dd", "dd")
                        binding.rlDay3.visibility = View.VISIBLE

                        if (!StringUtils.checkEmptyOrNull(datesList[2].datesStatusId).equals("", true)) {
                            changeFilterButtonColorDefault(binding.rlDay3, binding.tvDayText3, binding.tvWeekDay3, datesList[2].datesStatusName, true)
                        } else {
                            changeFilterButtonColorDefault(binding.rlDay3, binding.tvDayText3, binding.tvWeekDay3, datesList[2].datesStatusName, false)
                        }
                    }
                    4 -> {
                        binding.tvWeekDay4.text = DateUtils.getFormattedDate(datesList[3].date, "yyyy-MM-dd", "EEE")
                        binding.tvDayText4.text = DateUtils.getFormattedDate(datesList[3].date, "yyyy-MM-dd", "dd")
                        binding.rlDay4.visibility = View.VISIBLE

                        if (!StringUtils.checkEmptyOrNull(datesList[3].datesStatusId).equals("", true)) {
                            changeFilterButtonColorDefault(binding.rlDay4, binding.tvDayText4, binding.tvWeekDay4, datesList[3].datesStatusName, true)
                        } else {
                            changeFilterButtonColorDefault(binding.rlDay4, binding.tvDayText4, binding.tvWeekDay4, datesList[3].datesStatusName, false)
                        }
                    }
                    5 -> {
                        binding.tvWeekDay5.text = DateUtils.getFormattedDate(datesList[4].date, "yyyy-MM-dd", "EEE")
                        binding.tvDayText5.text = DateUtils.getFormattedDate(datesList[4].date, "yyyy-MM-dd", "dd")
                        binding.rlDay5.visibility = View.VISIBLE

                        if (!StringUtils.checkEmptyOrNull(datesList[4].datesStatusId).equals("", true)) {
                            changeFilterButtonColorDefault(binding.rlDay5, binding.tvDayText5, binding.tvWeekDay5, datesList[4].datesStatusName, true)
                        } else {
                            changeFilterButtonColorDefault(binding.rlDay5, binding.tvDayText5, binding.tvWeekDay5, datesList[4].datesStatusName, false)
                        }
                    }
                    6 -> {
                        binding.tvWeekDay6.text = DateUtils.getFormattedDate(datesList[5].date, "yyyy-MM-dd", "EEE")
                        binding.tvDayText6.text = DateUtils.getFormattedDate(datesList[5].date, "yyyy-MM-dd", "dd")
                        binding.rlDay6.visibility = View.VISIBLE

                        if (!StringUtils.checkEmptyOrNull(datesList[5].datesStatusId).equals("", true)) {
                            changeFilterButtonColorDefault(binding.rlDay6, binding.tvDayText6, binding.tvWeekDay6, datesList[5].datesStatusName, true)
                        } else {
                            changeFilterButtonColorDefault(binding.rlDay6, binding.tvDayText6, binding.tvWeekDay6, datesList[5].datesStatusName, false)
                        }
                    }
                    7 -> {
                        binding.tvWeekDay7.text = DateUtils.getFormattedDate(datesList[6].date, "yyyy-MM-dd", "EEE")
                        binding.tvDayText7.text = DateUtils.getFormattedDate(datesList[6].date, "yyyy-MM-dd", "dd")
                        binding.rlDay7.visibility = View.VISIBLE

                        if (!StringUtils.checkEmptyOrNull(datesList[6].datesStatusId).equals("", true)) {
                            changeFilterButtonColorDefault(binding.rlDay7, binding.tvDayText7, binding.tvWeekDay7, datesList[6].datesStatusName, true)
                        } else {
                            changeFilterButtonColorDefault(binding.rlDay7, binding.tvDayText7, binding.tvWeekDay7, datesList[6].datesStatusName, false)
                        }
                    }
                }
                // count is incremented after every element, including those past the seventh, so
                // the cell mapping depends only on each date's position in the list.
                count++
            }
        }

        /**
         * Disables all seven cells, including any the layout left hidden. Nothing in this class
         * enables them again.
         */
        private fun disableOnClickEvent() {
            for (buttons in rlArrayList) {
                buttons.isEnabled = false
            }
        }
    }

    /**
     * The caller receives the row's weekLabel together with the clicked cell's two-digit day text,
     * and this call is made after the shared model has already been updated.
     */
    interface OnClick {
        fun onDateClick(week: String, date: String)
    }
}
