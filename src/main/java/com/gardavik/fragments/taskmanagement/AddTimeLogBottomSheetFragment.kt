/*
 * Shows a bottom sheet where a user logs time against a task: a start and end date-time, a
 * comment, a progress value and, for unit-based tasks, the work units done. onViewCreated reads
 * the arguments packed by getInstance, seeds the progress label and seek bar, and attaches a
 * watcher that turns typed work units into a percentage. Taps reach onClick, which opens a chain
 * of date and time dialogs that fill the two labels and keep start before end. On submit, isValid
 * gates the form, then the labels are reformatted and everything is passed to the host
 * TaskDetailsActivity before the sheet closes.
 */
package com.gardavik.fragments.taskmanagement

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

import java.util.Calendar

import kotlin.math.roundToInt

class AddTimeLogBottomSheetFragment : BaseBottomSheetFragment() {
    private var ivCross: ImageView? = null
    private var tvProgressValue: TextView? = null
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var btnAddTimeLog: MaterialButton? = null
    private var etComment: EditText? = null
    private var seekBar: SeekBar? = null
    /**
     * Progress passed in by the caller; the seek bar listener never lets the bar drop below it.
     */
    private var mProgress: Double = 0.0
    private var progressPercent: Int = 0
    private var startTime: String = ""

    /**
     * Earliest date the date picker allows, parsed from the START_DATE argument.
     */
    private var startDateMillis: Long  = 0
    /**
     * Millis of the chosen start and end; 0 means not chosen, which the end-time check relies on.
     */
    var startDateInMilli: Long = 0
    var endDateInMilli: Long = 0
    /**
     * Last value reported by the seek bar listener; this is the progress sent on submit.
     */
    private var updatedProgress = 0
    private var taskModel: TaskModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_time_log_bottomsheet, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        try {
            // If START_DATE is absent, the !! throws and the catch below skips all remaining
            // setup, including the work-unit watcher and startDateMillis.
            startTime = this.arguments?.getString("START_DATE")!!
            mProgress = this.arguments?.getDouble("PROGRESS",0.0)!!
            taskModel = this.arguments?.getParcelable("TaskModel")
            // These updates rely on views found in initUi; while those are null the safe calls do
            // nothing.
            tvProgressValue?.text = "Progress so for (${mProgress.toInt()}%)"
            seekBar?.setProgress(mProgress.toInt())
            var estimatedWork = 0.0
            //estimated work calculation
            if (taskModel != null) {
                requireView().findViewById<EditText>(R.id.etWorkUnitDone).setText("Work Unit Done (" + (taskModel?.workUnitDone?.toDouble()?.toInt()) + "/" + (taskModel?.workUnit?.toDouble()?.toInt()) + ")")
                if (taskModel?.workUnit?.toDouble()!! > 0.0) {
                    // Remaining units form the cap for typed input: workUnit 10 with workUnitDone
                    // 4 gives 6.
                    estimatedWork = taskModel?.workUnit?.toDouble()!! - taskModel?.workUnitDone?.toDouble()!!
                }
            }
            // When the check yields an empty string nothing changes; otherwise the unit-based flag
            // decides whether the work-unit row shows and whether the seek bar is locked so that
            // progress comes only from typed units.
            if (StringUtils.checkEmptyOrNull(taskModel?.isUnitBasedTaskProgress.toString())
                    .equals("")
            ) {
            } else {
                if (taskModel!!.isUnitBasedTaskProgress) {
                    requireView().findViewById<LinearLayout>(R.id.llWorkUnitDone).visibility =
                        View.VISIBLE
                    seekBar?.setEnabled(false)
                    seekBar?.setFocusable(false)
                    seekBar?.setClickable(false)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llWorkUnitDone).visibility =
                        View.GONE
                    seekBar?.setEnabled(true)
                    seekBar?.setFocusable(true)
                    seekBar?.setClickable(true)

                }
            }
            var progress: Int = 0
            // A workUnit of "0.0" (case ignored) disables the work-unit field, and the watcher and
            // isValid skip their unit logic for it.
            if (StringUtils.checkEmptyOrNull(taskModel?.workUnit).equals("0.0", true)) {
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isEnabled = false
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isFocusable = false
            } else {
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isEnabled = true
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isFocusable = true
            }

            // Only afterTextChanged does work: each edit recomputes progress from the stored units
            // plus the typed value and pushes it to the label and seek bar.
            requireView().findViewById<EditText>(R.id.atvWorkUnit).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().trim()?.equals("") != true) {
                        // Non-numeric text yields null and "NaN" yields NaN; both make this test
                        // true, so only a real number reaches the branches below.
                        if (requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().toDoubleOrNull()
                                ?.isNaN() != false
                        ) {
                        } else {
                            if (StringUtils.checkEmptyOrNull(taskModel?.workUnit).equals("0.0", true)) {
                            } else if (requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().toDouble() > estimatedWork) {


                                // Input above the cap falls back to stored progress: 4 of 10 gives
                                // 40.
                                progress = (taskModel?.workUnitDone?.toDouble()!! / taskModel?.workUnit?.toDouble()!! * 100).roundToInt()

                                tvProgressValue?.text =
                                    "Progress so for (${progress}" + "%)"
                                seekBar?.setProgress(progress)
                                // Clearing the field fires this watcher again with empty text,
                                // which takes the final else branch and recomputes the same stored
                                // progress.
                                requireView().findViewById<EditText>(R.id.atvWorkUnit).setText("")
                                Toast.makeText(getLifecycleActivity(), "You can't enter more than remaining workUnitDone ", Toast.LENGTH_SHORT).show()

                            } else {
                                if (!StringUtils.checkEmptyOrNull(taskModel?.workUnit).equals("", true)) {
                                    // Stored plus typed units over the total: (4 + 3) / 10 * 100 =
                                    // 70.
                                    progress = ((taskModel?.workUnitDone?.toDouble()!! + requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().toDouble()) / taskModel?.workUnit?.toDouble()!! * 100).roundToInt()
                                    tvProgressValue?.text =
                                        "Progress so for (${progress}" + "%)"
                                    // Setting the seek bar fires its change listener, which
                                    // records the value in updatedProgress and snaps it back up if
                                    // it falls below mProgress.
                                    seekBar?.setProgress(progress)
                                }
                            }
                        }
                    } else {
                        progress = (taskModel?.workUnitDone?.toDouble()!! / taskModel?.workUnit?.toDouble()!! * 100).roundToInt()
                        tvProgressValue?.text =
                            "Progress so for (${progress}" + "%)"
                        seekBar?.setProgress(progress)
                    }
                }
            })

            // The pattern ends in 'z', so START_DATE is expected to carry a zone name; the result
            // sets the date picker's lower bound.
            startDateMillis = DateUtils.getMilliFromDate(startTime,"yyyy-MM-dd'T'HH:mm:ss.SSSz")
            // Puts the bar back at the passed-in progress after the earlier steps may have moved
            // it.
            seekBar?.setProgress(mProgress.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initUi(view: View?) {
        ivCross = view?.findViewById(R.id.iv_cross)
        seekBar = view?.findViewById(R.id.task_progress_seekbar)
        tvProgressValue = view?.findViewById(R.id.tv_progress)
        tvStartTime = view?.findViewById(com.gardavik.R.id.tv_start_time)
        tvEndTime = view?.findViewById(R.id.tv_end_time)
        btnAddTimeLog = view?.findViewById(R.id.btn_add_time_log)
        etComment = view?.findViewById(R.id.et_comment)
    }

    /**
     * The fragment itself is the click listener, so the three views and the button all route to
     * onClick.
     */
    override fun initialiseListener(view: View?) {
        ivCross?.setOnClickListener(this)
        tvStartTime?.setOnClickListener(this)
        tvEndTime?.setOnClickListener(this)
        btnAddTimeLog?.setOnClickListener(this)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvProgressValue?.text = "Progress so for ($progress%)"
                updatedProgress = progress
                // updatedProgress is an Int and mProgress a Double: with mProgress 40.7 a drag to
                // 30 is forced back to 40. Setting the progress re-enters this listener with the
                // snapped value, so updatedProgress ends at that value.
                if(updatedProgress<mProgress){
                    if (seekBar != null) {
                        seekBar.progress= mProgress.toInt()

                    };
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cross ->
                dismiss()
            com.gardavik.R.id.tv_start_time ->
                showDatePicker(1)
            R.id.tv_end_time ->
                if((requireView().findViewById<TextView>(R.id.tv_start_time).text)!="") {
                    showDatePicker(2)
                }
            else{
                    Toast.makeText(getContext(), "Please select Start Time", Toast.LENGTH_SHORT).show()
                }
            R.id.btn_add_time_log -> {
                if (isValid()) {
                    // Turns the "dd/MM/yyyy HH:mm" labels into the API form with a numeric zone
                    // offset ('Z').
                    val startTime = DateUtils.getFormattedDate(
                        tvStartTime?.text.toString().trim(),
                        "dd/MM/yyyy HH:mm",
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                    )
                    val endTime = DateUtils.getFormattedDate(
                        tvEndTime?.text.toString().trim(),
                        "dd/MM/yyyy HH:mm",
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                    )
                    (lifecycleActivity as TaskDetailsActivity).addTimeLogCallApi(
                        etComment?.getText().toString().trim(),
                        "" + updatedProgress,
                        startTime ,
                        endTime,
                    requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().trim()
                    )
                    // The cast assumes the host is TaskDetailsActivity. The sheet closes only
                    // after the data is handed over, and progress is sent as the string form of
                    // updatedProgress.
                    dismiss()
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: start label, end label, then
     * work units, which are required unless workUnit is "0.0".
     */
    fun isValid(): Boolean {
        if (tvStartTime?.text.toString().trim().isEmpty()) {
            Toast.makeText(
                lifecycleActivity,
                "Please select start time",
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (tvEndTime?.text.toString().trim().isEmpty()) {
            Toast.makeText(
                lifecycleActivity,
                "Please select end time",
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.atvWorkUnit)?.text.toString().trim().isEmpty() && !StringUtils.checkEmptyOrNull(taskModel?.workUnit).equals("0.0", true)) {
            Toast.makeText(
                lifecycleActivity,
                "Please enter work unit done",
                Toast.LENGTH_SHORT
            ).show()
            return false
        }

        return true
    }

    /**
     * caller 1 fills the start label and any other value fills the end label; the dialog opens on
     * today's date.
     */
    private fun showDatePicker(caller: Int) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            { view, year, monthOfYear, dayOfMonth ->
                val date = DateUtils.getFormattedDate(
                    dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year,
                    "dd/MM/yyyy",
                    "dd/MM/yyyy"
                )
                showTimePicker(caller, date)
            },
            year,
            month,
            day
        )
        // Dates are limited to between the task's start date and now; startDateMillis is still 0
        // if setup stopped before parsing it.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.getDatePicker().setMinDate(startDateMillis);
        datePickerDialog.show()
    }

    private fun showTimePicker(caller: Int, date: String) {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        // Launch Time Picker Dialog
        val timePickerDialog = TimePickerDialog(
            lifecycleActivity,
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                if (caller == 1) {
                    tvStartTime?.text = date + " " + hourOfDay + ":" + minute
                    // The label holds a 24-hour hourOfDay, read back with "HH"; the millis drive
                    // only the start/end order checks.
                    startDateInMilli=DateUtils.getMilliFromDate(tvStartTime?.text.toString(), "dd/MM/yyyy HH:mm")
                    println("startDateInMilli ${startDateInMilli}")

                    // A start later than a chosen end clears the start label; the end check is
                    // skipped while endDateInMilli is 0, meaning no end is chosen.
                    if(endDateInMilli!= 0.toLong() && startDateInMilli>endDateInMilli){
                        Toast.makeText(
                            getContext(),
                            "Please Select Time Less than End Time",
                            Toast.LENGTH_SHORT
                        ).show()
                        tvStartTime?.text = ""

                    }
                } else {
                    tvEndTime?.text = date + " " + hourOfDay + ":" + minute
                    endDateInMilli=DateUtils.getMilliFromDate(tvEndTime?.text.toString(), "dd/MM/yyyy HH:mm")
                    println("startDateInMilli ${startDateInMilli}")
                    // An end earlier than the start is rejected: the label clears and
                    // endDateInMilli returns to 0, so a later start pick is not compared against
                    // it.
                    if(startDateInMilli>endDateInMilli){
                        tvEndTime?.text = ""
                        Toast.makeText(getContext(), "Please Select Time Greater than Start Time", Toast.LENGTH_SHORT).show()
                        endDateInMilli=0;
                    }

                }
            }, hour, minute, false
        )

        timePickerDialog.show()
    }

    companion object {
        /**
         * Packs the arguments under the same keys onViewCreated reads back; use this factory
         * instead of the constructor so they survive recreation.
         */
        fun getInstance(startDate: String, progress: Double, taskModel: TaskModel): AddTimeLogBottomSheetFragment {
            val fragment = AddTimeLogBottomSheetFragment()
            val args = Bundle()
            args.putString("START_DATE", startDate)
            args.putDouble("PROGRESS", progress)
            args.putParcelable("TaskModel",taskModel)
            fragment.arguments = args
            return fragment
        }
    }
}
