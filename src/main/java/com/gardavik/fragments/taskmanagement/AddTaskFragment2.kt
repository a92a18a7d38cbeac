/*
 * Collects the scheduling half of a task being built in AdminAddTaskActivity: the repetition type,
 * a week day or month day for it, a start date, an end date and time or a forever flag, and an
 * optional estimate in hours and minutes. When the view is created it asks AddTaskViewModel for
 * repetition options for the current date, and setObserver fills the three dropdowns as the
 * LiveData values arrive, restoring a stored choice when the host is in edit mode. Choosing a type
 * decides which day field and end-date section are shown, and choosing a start date asks for the
 * options again for that date. Pressing next runs isValid, copies the values into the host's
 * createTaskModel (and its taskModel when editing) and asks the host for step 3.
 */
package com.gardavik.fragments.taskmanagement

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.fragments.BaseFragment
import com.gardavik.models.taskmanagement.PriorityModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Every lifecycleActivity cast in this class assumes the host is AdminAddTaskActivity; with any
 * other host the cast throws ClassCastException.
 */
class AddTaskFragment2 : BaseFragment() {
    private var tvStartDate: TextInputEditText? = null
    private var tvEndDate: TextInputEditText? = null
    private var tvEndTime: TextInputEditText? = null
    /**
     * Sent unchanged as the third argument of every getTaskRepetationApiCall made here.
     */
    private var type: String = "1"
    private var autoCompleteTvTaskType: AutoCompleteTextView? = null
    private var autoCompleteTvWeekDay: AutoCompleteTextView? = null
    private var etHrs: TextInputEditText? = null
    private var etMins: TextInputEditText? = null
    private var addTaskViewModel: AddTaskViewModel? = null
    /**
     * Holds the name of the chosen task-type item, e.g. "WEEKLY". The visibility rules and the
     * validation branch on it.
     */
    private var selectedRepetationType: String = ""
    /**
     * Holds either the id of the chosen week-day item or the chosen month-day number as text,
     * depending on the repetition type.
     */
    private var selectedRepetationOn: String = ""
    private lateinit var taskTypeList: ArrayList<PriorityModel>
    private lateinit var weekDayList: ArrayList<PriorityModel>
    private lateinit var monthDayList: ArrayList<Int>
    private var checkBoxForEver: CheckBox? = null
    private var llWeekDay: TextInputLayout? = null
    private var llMonthDate: TextInputLayout? = null
    /**
     * Keeps the repetition value from the task being edited, because the week-day and month-day
     * lists arrive later and it is applied to them only then.
     */
    private var previousRepetitionOn: String = ""
    private var autoCompleteTvMonthDate: AutoCompleteTextView? = null
    /**
     * Lower bound for the end-date picker. It starts at the current time and moves to the chosen
     * or stored start date.
     */
    private var startDateMillis: Long = 0
    /**
     * Copy of the repetition type that onStart reads to rebuild field visibility when the fragment
     * becomes visible again.
     */
    private var taskType: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The factory hands the repository, built on the host activity, to the ViewModel;
        // ViewModelProviders scopes the instance to this fragment.
        val factory = AddTaskViewModel.Factory(AddTaskRepo(requireActivity()))
        addTaskViewModel =
            ViewModelProviders.of(this, factory).get(AddTaskViewModel::class.java)
        return inflater.inflate(R.layout.fragment_add_task_2, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val cal = Calendar.getInstance()
        val day = cal[Calendar.DAY_OF_MONTH]
        val year = cal[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so 1 is added; January reads 0 and becomes 1.
        val month = cal[Calendar.MONTH] + 1
        // Until a start date is picked, the end-date picker cannot go earlier than this moment.
        startDateMillis = cal.timeInMillis

        // The API receives month/day/year, while the start field shows day/month/year.
        val date = "$month/$day/$year"
        // In edit mode the stored task fills the fields; otherwise only today's date is put in the
        // start field.
        if ((lifecycleActivity as AdminAddTaskActivity).isEditable) {
            setTaskData((lifecycleActivity as AdminAddTaskActivity).taskModel)
        } else {
            tvStartDate?.setText("$day/$month/$year")
        }

        // Asks with today's date even in edit mode, so the dropdowns start from options for the
        // current date.
        addTaskViewModel?.getTaskRepetationApiCall(date, "", type)

    }

    /**
     * Creates the three backing lists before setObserver runs, because the observers append to
     * these lateinit lists.
     */
    override fun initUi(view: View?) {
        taskTypeList = ArrayList()
        weekDayList = ArrayList()
        monthDayList = ArrayList()
        autoCompleteTvTaskType = view?.findViewById(R.id.tv_auto_complete_task_type)
        autoCompleteTvWeekDay = view?.findViewById(R.id.tv_auto_complete_week_day)
        autoCompleteTvMonthDate = view?.findViewById(R.id.tv_auto_complete_month_date)
        tvStartDate = view?.findViewById(R.id.tv_start_date)
        tvEndDate = view?.findViewById(R.id.tv_end_date)
        tvEndTime = view?.findViewById(R.id.tv_end_time)
        etHrs = view?.findViewById(R.id.et_hrs)
        etMins = view?.findViewById(R.id.et_mins)
        checkBoxForEver = view?.findViewById(R.id.checkbox_forever)
        llWeekDay = view?.findViewById(R.id.ll_week)
        llMonthDate = view?.findViewById(R.id.ll_month)

        // The hint text is grey HTML rendered by HtmlCompat, marking the estimate as optional.
        val estTimeTitle = view?.findViewById<TextView>(R.id.tv_est_time_title)
        estTimeTitle?.text = HtmlCompat.fromHtml(
            "Est. Time <font color='#D3D3D3'>Optional</font>",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // The observers are registered only after the views and lists exist, since the callbacks
        // write to both.
        setObserver()
    }

    /**
     * All clickable fields and buttons go to this fragment's onClick, which tells them apart by
     * view id.
     */
    override fun initialiseListener(view: View?) {
        view?.findViewById<MaterialButton>(R.id.btn_next)?.setOnClickListener(this)
        view?.findViewById<MaterialButton>(R.id.btn_previous)?.setOnClickListener(this)
        tvStartDate?.setOnClickListener(this)
        tvEndDate?.setOnClickListener(this)
        tvEndTime?.setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.checkbox_forever).setOnClickListener(this)
        // A task-type pick records the item's name and then updates which day and end fields are
        // visible for it.
        autoCompleteTvTaskType?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = parent?.adapter?.getItem(position)
                println("Fragment2-> $item")
                selectedRepetationType = (item as PriorityModel).name

                setRepetationOnVisibility()
            }
        }
        autoCompleteTvWeekDay?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = parent?.adapter?.getItem(position)
                println("Fragment2-> $item")
                // For week days the item's id is stored, not its display name.
                selectedRepetationOn = (item as PriorityModel).id
            }
        }
        autoCompleteTvMonthDate?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = parent?.adapter?.getItem(position)
                println("Fragment2-> $item")
                // For month days the Int item becomes text, e.g. 15 is stored as "15".
                selectedRepetationOn = item.toString()
            }
        }
    }

    /**
     * Resets the layout when the user picks a type. Each branch also clears selectedRepetationOn,
     * so a day chosen under another type is not carried over.
     */
    private fun setRepetationOnVisibility() {

        when (selectedRepetationType) {
            "WEEKLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.VISIBLE
                llMonthDate?.visibility = View.GONE
                // The cleared text field and value together make isValid demand a fresh week-day
                // pick.
                selectedRepetationOn = ""
                autoCompleteTvWeekDay?.setText("")
                taskType = selectedRepetationType
            }
            "MONTHLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.VISIBLE
                selectedRepetationOn = ""
                autoCompleteTvMonthDate?.setText("")
                taskType = selectedRepetationType
            }
            "ONCE" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                selectedRepetationOn = ""
                taskType = selectedRepetationType
                // ONCE and DAILY cannot be forever, so the checkbox is unchecked and the end date
                // and time section is shown again.
                checkBoxForEver?.isChecked = false
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                    View.VISIBLE
            }
            "DAILY" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                selectedRepetationOn = ""
                checkBoxForEver?.isChecked = false
                taskType = selectedRepetationType
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun setData(view: View?) {

    }

    /**
     * Rebuilds visibility from taskType and the checkbox each time the fragment starts, for
     * example after returning from step 3 with the back button.
     */
    override fun onStart() {
        super.onStart()

        // An empty taskType means no type has been chosen yet, so it is treated like ONCE or DAILY
        // and the forever option and week field stay hidden.
        if (taskType == "ONCE" || taskType == "DAILY" || taskType == "") {
            checkBoxForEver?.visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.ll_week).visibility = View.GONE

        } else {
            checkBoxForEver?.visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.ll_week).visibility =
                if (taskType == "WEEKLY") View.VISIBLE else View.GONE
            requireView().findViewById<TextInputLayout>(R.id.ll_month).visibility =
                if (taskType == "MONTHLY") View.VISIBLE else View.GONE
        }

        // The end date and time section is hidden exactly when forever is checked.
        if (checkBoxForEver!!.isChecked) {
            requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE
        }
    }

    /**
     * Dispatches clicks by view id; showDatePicker's argument 1 is the start field and 2 the end
     * field.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_start_date -> {
                showDatePicker(1)
            }
            R.id.tv_end_date -> {
                showDatePicker(2)
            }
            R.id.tv_end_time -> {
                showTimePicker()
            }
            R.id.btn_previous -> {
                lifecycleActivity?.onBackPressed()
            }
            R.id.btn_next -> {
                // Nothing is written to the host models unless every check in isValid passes.
                if (isValid()) {
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.repetationType =
                        selectedRepetationType
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.repetationOn =
                        selectedRepetationOn

                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.startDate =
                        "${tvStartDate?.text}".trim()
                    // The end value joins the date and time text with one space, e.g. "dd/MM/yyyy"
                    // text plus " 14:30". A forever task stores null instead.
                    if (!checkBoxForEver!!.isChecked) {
                        (lifecycleActivity as AdminAddTaskActivity).createTaskModel.endDate =
                            "${tvEndDate?.text}".trim() + " " + "${tvEndTime?.text}".trim()
                    } else {
                        (lifecycleActivity as AdminAddTaskActivity).createTaskModel.endDate = null
                    }
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.isForever =
                        (checkBoxForEver?.isChecked)
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.hour =
                        StringUtils.strToInt("${etHrs?.text}".trim())
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.minutes =
                        StringUtils.strToInt("${etMins?.text}".trim())
                    // When editing, the same values are also written to the host's taskModel, so
                    // both models match before step 3.
                    if ((lifecycleActivity as AdminAddTaskActivity).isEditable) {
                        (lifecycleActivity as AdminAddTaskActivity).taskModel?.repetationOn =
                            selectedRepetationOn
                        (lifecycleActivity as AdminAddTaskActivity).taskModel?.repetationType =
                            selectedRepetationType
                        (lifecycleActivity as AdminAddTaskActivity).taskModel?.startDate =
                            "${tvStartDate?.text}".trim()
                        if (!checkBoxForEver!!.isChecked) {
                            (lifecycleActivity as AdminAddTaskActivity).taskModel?.endDate =
                                "${tvEndDate?.text}".trim() + " " + "${tvEndTime?.text}".trim()
                        } else {
                            (lifecycleActivity as AdminAddTaskActivity).taskModel?.endDate = null
                        }
                        (lifecycleActivity as AdminAddTaskActivity).taskModel?.hour =
                            StringUtils.strToInt("${etHrs?.text}".trim())
                        (lifecycleActivity as AdminAddTaskActivity).taskModel?.minutes =
                            StringUtils.strToInt("${etMins?.text}".trim())
                    }
                    (lifecycleActivity as AdminAddTaskActivity).setFragments(3)
                }
            }
            // Reads the checkbox's state after the click to show or hide the end date and time
            // section.
            R.id.checkbox_forever -> {
                if (requireView().findViewById<CheckBox>(R.id.checkbox_forever).isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast for it and
     * returning false.
     */
    fun isValid(): Boolean {
        if ("${tvStartDate?.text}".trim().isEmpty()) {
            Toast.makeText(lifecycleActivity!!, "Please select start date!", Toast.LENGTH_SHORT)
                .show()
            return false
        }
        if (selectedRepetationType.isEmpty()) {
            Toast.makeText(lifecycleActivity!!, "Please select task type", Toast.LENGTH_SHORT)
                .show()
            return false
        }
        if (selectedRepetationType == "WEEKLY" && selectedRepetationOn.isEmpty()) {
            Toast.makeText(lifecycleActivity!!, "Please select day", Toast.LENGTH_SHORT).show()
            return false
        }
        if (selectedRepetationType == "MONTHLY" && selectedRepetationOn.isEmpty()) {
            Toast.makeText(lifecycleActivity!!, "Please select date", Toast.LENGTH_SHORT).show()
            return false
        }
        // ONCE and DAILY always need an end date. The next check asks for one for any type unless
        // forever is checked.
        if (selectedRepetationType == "ONCE" || selectedRepetationType == "DAILY") {
            if ("${tvEndDate?.text}".trim().isEmpty()) {
                Toast.makeText(lifecycleActivity!!, "Please select end date!", Toast.LENGTH_SHORT)
                    .show()
                return false
            }
        }
        // For WEEKLY or MONTHLY without forever the end date is required too; with forever it is
        // skipped.
        if (!checkBoxForEver!!.isChecked) {
            if ("${tvEndDate?.text}".trim().isEmpty()) {
                Toast.makeText(lifecycleActivity!!, "Please select end date!", Toast.LENGTH_SHORT)
                    .show()
                return false
            }
        }
        if (selectedRepetationType == "ONCE" || selectedRepetationType == "DAILY") {
            if ("${tvEndTime?.text}".trim().isEmpty()) {
                Toast.makeText(lifecycleActivity!!, "Please select end time!", Toast.LENGTH_SHORT)
                    .show()
                return false
            }
        }
        if (!checkBoxForEver!!.isChecked) {
            if ("${tvEndTime?.text}".trim().isEmpty()) {
                Toast.makeText(
                    lifecycleActivity!!,
                    "Please select end time!",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        }


        // The typed text must match a known task-type name, because an AutoCompleteTextView also
        // accepts free typing that never fires the item listener.
        val taskTypeName =
            StringUtils.checkEmptyOrNull("${autoCompleteTvTaskType?.text?.trim()}")
        if (!validateTaskTypeAndWeekDayAtv(taskTypeName, taskTypeList)) {
            Toast.makeText(
                lifecycleActivity!!,
                "Please Select Valid Task Type",
                Toast.LENGTH_SHORT
            )
                .show()
            return false

        }


        // This compares the task-type selection against "WEEKLY" and "MONTHLY", so the week-day
        // or month-day field is checked for the chosen type.
        if (selectedRepetationType.equals("WEEKLY", true)) {
            val weekDayName =
                StringUtils.checkEmptyOrNull("${autoCompleteTvWeekDay?.text?.trim()}")
            if (!validateTaskTypeAndWeekDayAtv(weekDayName, weekDayList)) {
                Toast.makeText(
                    lifecycleActivity!!,
                    "Please Select Valid Week Day",
                    Toast.LENGTH_SHORT
                ).show()
                return false

            }
        } else if (selectedRepetationType.equals("MONTHLY", true)) {
            val monthDayName =
                StringUtils.checkEmptyOrNull("${autoCompleteTvMonthDate?.text?.trim()}")
            if (!validateMonthDateAtv(monthDayName, monthDayList)) {
                Toast.makeText(
                    lifecycleActivity!!,
                    "Please Select Valid Month Day",
                    Toast.LENGTH_SHORT
                ).show()
                return false

            }

        }

        return true
    }

    /**
     * Attaches the task-type items to their dropdown. Each row shows the item's toString.
     */
    private fun setTaskTypeListAdapter(
        taskTypeList: ArrayList<PriorityModel>
    ) {

        val arrayAdapter = ArrayAdapter(
            requireContext(), R.layout.support_simple_spinner_dropdown_item,
            taskTypeList
        )
        autoCompleteTvTaskType?.setAdapter(arrayAdapter)
    }

    private fun setWeekDayListAdapter(
        weekDayList: ArrayList<PriorityModel>
    ) {

        val arrayAdapter = ArrayAdapter(
            requireContext(), R.layout.support_simple_spinner_dropdown_item,
            weekDayList
        )
        autoCompleteTvWeekDay?.setAdapter(arrayAdapter)

        // When a week-day id is already stored, the field shows the name of the item with that id,
        // compared without regard to case.
        if (selectedRepetationOn.isNotEmpty()) {
            for (item in weekDayList) {
                if (selectedRepetationOn.equals(item.id.toString(), true)) {
                    autoCompleteTvWeekDay?.setText(item.name)
                    break
                }
            }
        }

    }

    /**
     * Returns true when the trimmed text equals the trimmed name of any item, ignoring case. A
     * null or empty list gives false.
     */
    private fun validateTaskTypeAndWeekDayAtv(
        autoCompleteTextView: String, autoCompleteTextViewItems: ArrayList<PriorityModel>?
    ): Boolean {
        if (autoCompleteTextViewItems != null && autoCompleteTextViewItems.size > 0) {
            autoCompleteTextViewItems.forEach {
                if (autoCompleteTextView.trim().equals(it.name.trim(), true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true when the text, as an Int, equals a list entry. Empty text, a null list or an
     * empty list gives false.
     */
    private fun validateMonthDateAtv(
        autoCompleteTextView: String, autoCompleteTextViewItems: ArrayList<Int>?
    ): Boolean {
        if (autoCompleteTextViewItems != null && autoCompleteTextViewItems.size > 0) {
            autoCompleteTextViewItems.forEach {
                if (StringUtils.checkEmptyOrNull(autoCompleteTextView.trim()).equals("", true)) {
                    return false

                }
                // This runs once per list item, after the empty check. Non-numeric text such as
                // "abc" gives null here and matches no item.
                val inputTxt = autoCompleteTextView.trim().toIntOrNull()
                if (inputTxt == it) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Attaches the month-day numbers to their dropdown and shows any stored selection as the field
     * text.
     */
    fun setMonthDateListAdapter(
        monthDateList: ArrayList<Int>
    ) {

        val arrayAdapter = ArrayAdapter(
            requireContext(), R.layout.support_simple_spinner_dropdown_item,
            monthDateList
        )

        autoCompleteTvMonthDate?.setAdapter(arrayAdapter)
        // The stored value is written straight into the field without checking that it is in the
        // list.
        if (selectedRepetationOn.isNotEmpty()) {
            autoCompleteTvMonthDate?.setText(selectedRepetationOn)

        }

    }


    /**
     * The observers are bound to this fragment's lifecycle. Each emission sets an adapter and then
     * appends to the matching list that isValid checks against.
     */
    fun setObserver() {

        // The adapter gets the emitted list itself, and taskTypeList gains the same items.
        addTaskViewModel?.repetationTaskTypeListMutable?.observe(this) {
            setTaskTypeListAdapter(it)
            taskTypeList.addAll(it)
        }
        addTaskViewModel?.weekDayListMutable?.observe(this) {
            setWeekDayListAdapter(it)
            weekDayList.addAll(it)
            // In edit mode the stored week day is applied only now, because the items it refers to
            // have only just arrived.
            if ((lifecycleActivity as AdminAddTaskActivity).isEditable) {
                setPreviousRepetitionWeekDay()

            }
        }

        addTaskViewModel?.monthDaysMutable?.observe(this) {
            val dateList = ArrayList<Int>()

            // Fills the integers from 1 up to, but not including, the emitted value; an emission
            // of 5 gives 1, 2, 3, 4.
            for (i in 1 until it) {
                dateList.add(i)

            }
            setMonthDateListAdapter(dateList)
            monthDayList.addAll(dateList)
            if ((lifecycleActivity as AdminAddTaskActivity).isEditable) {
                setPreviousRepetitionMonthDay()

            }
        }
    }

    /**
     * i selects the target field: 1 writes the start date, any other value the end date. Both
     * pickers open on today's date.
     */
    private fun showDatePicker(i: Int) {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        // Launch Date Picker Dialog
        val dpd = DatePickerDialog(
            requireActivity(),
            { view, year, monthOfYear, dayOfMonth -> // Display Selected date in TextView
                val date = "$dayOfMonth/${monthOfYear + 1}/$year"
                // Picker values form a day/month/year string, with monthOfYear moved from
                // zero-based to one-based, then pass through DateUtils with the same pattern on
                // both sides.
                val startDate = DateUtils.getFormattedDate(date, "dd/MM/yyyy", "dd/MM/yyyy")
                if (i == 1) {
                    tvStartDate?.setText(startDate)
                    startDateMillis = DateUtils.getMilliFromDate(
                        "${tvStartDate?.text}".trim(),
                        "dd/MM/yyyy"
                    )
                    // The start date is rebuilt as month/day/year so the repetition request
                    // receives the order it got in onViewCreated.
                    val taskDate = "$dayOfMonth/${monthOfYear + 1}/$year"
                    val taskStartDate =
                        DateUtils.getFormattedDate(taskDate, "dd/MM/yyyy", "MM/dd/yyyy")
                    addTaskViewModel?.getTaskRepetationApiCall(taskStartDate, "", type)

                } else {
                    tvEndDate?.setText(startDate)

                }
            },
            year,
            month,
            day
        )
        // The start date cannot be earlier than now, and the end date cannot be earlier than the
        // current start millis.
        if (i == 1) {
            dpd.datePicker.minDate = System.currentTimeMillis()

        } else {
            dpd.datePicker.minDate = startDateMillis
        }
        dpd.show()
    }

    /**
     * Opens a 24-hour time picker at the current time. The result is stored as hour, colon and
     * minute, with no other formatting applied in this method.
     */
    private fun showTimePicker() {
        val mTimePicker: TimePickerDialog


        // Calender instance to get current time
        val c = Calendar.getInstance()
        val hours = c[Calendar.HOUR_OF_DAY]
        val minutes = c[Calendar.MINUTE]

        // Creating a TimePicker dialog
        mTimePicker = TimePickerDialog(
            lifecycleActivity!!,
            { view, hourOfDay, minute ->
                val formattedTime = "$hourOfDay:$minute"
                tvEndTime?.setText(formattedTime)
            },
            hours,
            minutes,
            true
        )

        // Show the time picker dialog
        mTimePicker.show()

    }

    /**
     * Fills the form from a stored task. Dates are read in the server pattern first and in the
     * local day/month/year form as a fallback, through formatTaskDate.
     */
    private fun setTaskData(taskModel: TaskModel?) {
        if (taskModel != null) {
            // Only the server pattern is used here, so the end-date picker's lower bound comes
            // from the stored start date.
            startDateMillis = DateUtils.getMilliFromDate(taskModel.startDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz")
            tvStartDate?.setText(formatTaskDate(taskModel.startDate, "dd/MM/yyyy"))
            tvEndDate?.setText(formatTaskDate(taskModel.endDate, "dd/MM/yyyy"))
            tvEndTime?.setText(formatTaskDate(taskModel.endDate, "HH:mm"))
            selectedRepetationType = taskModel.repetationType
            selectedRepetationOn = taskModel.repetationOn
            previousRepetitionOn = taskModel.repetationOn
            etHrs?.setText("${taskModel.hour}")
            etMins?.setText("${taskModel.minutes}")
            autoCompleteTvTaskType?.setText(taskModel.repetationType)


            // The forever flag exists only for WEEKLY and MONTHLY. It is set when the repeat
            // summary contains "forever", ignoring case.
            if (StringUtils.checkEmptyOrNull(taskModel.repetationType) == "WEEKLY" || StringUtils.checkEmptyOrNull(
                    taskModel.repetationType
                ) == "MONTHLY"
            ) {
                // A non-empty summary without "forever" leaves the checkbox and the end section
                // unchanged; only an empty summary unchecks it and shows the section.
                if (!StringUtils.checkEmptyOrNull(taskModel.repeatSummary).equals("", true)) {
                    if (taskModel.repeatSummary.contains("forever", true)) {
                        checkBoxForEver?.isChecked = true
                        requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                            View.GONE
                        taskModel.forever = true
                    }
                } else {
                    checkBoxForEver?.isChecked = false
                    requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                        View.VISIBLE

                }
            }

            // Uses the branch that keeps selectedRepetationOn, so the stored day is not cleared
            // before its list arrives.
            setPreviousRepetitionOnVisibility()
        }
    }

    /**
     * Matches setRepetationOnVisibility except that it never clears selectedRepetationOn or the
     * day text. It is used when loading a task for editing.
     */
    private fun setPreviousRepetitionOnVisibility() {
        when (selectedRepetationType) {
            "WEEKLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.VISIBLE
                llMonthDate?.visibility = View.GONE
                taskType = selectedRepetationType
            }
            "MONTHLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.VISIBLE
                taskType = selectedRepetationType
            }
            "ONCE" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                checkBoxForEver?.isChecked = false
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                    View.VISIBLE
            }
            "DAILY" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                checkBoxForEver?.isChecked = false
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Runs once the week-day items exist. It shows the stored day only when the type is WEEKLY,
     * comparing without regard to case.
     */
    private fun setPreviousRepetitionWeekDay() {
        if (weekDayList.size > 0) {
            if (StringUtils.checkEmptyOrNull(selectedRepetationType).equals("WEEKLY", true)) {
                llWeekDay?.visibility = View.VISIBLE
                llMonthDate?.visibility = View.GONE
                if (!StringUtils.checkEmptyOrNull(previousRepetitionOn).equals("", true)) {
                    // The stored value is read as a 1-based position: "3" selects weekDayList[2].
                    // It must be numeric and inside the list, or toInt or the index throws.
                    autoCompleteTvWeekDay?.setText(weekDayList[previousRepetitionOn.trim().toInt() - 1].name)
                }
            }
        }
    }

    /**
     * Does the same for month days, but the MONTHLY comparison here is case-sensitive.
     */
    private fun setPreviousRepetitionMonthDay() {
        if (monthDayList.size > 0) {
            if (StringUtils.checkEmptyOrNull(selectedRepetationType) == "MONTHLY") {
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.VISIBLE
                if (!StringUtils.checkEmptyOrNull(previousRepetitionOn).equals("", true)) {
                    // Uses the same 1-based lookup as the week-day version, so "10" reads
                    // monthDayList[9].
                    println("parameter " + monthDayList[previousRepetitionOn.trim().toInt() - 1])
                    autoCompleteTvMonthDate?.setText(monthDayList[previousRepetitionOn.trim().toInt() - 1].toString())

                }
            }
        }
    }

    /**
     * Tries the server timestamp pattern first; when that gives an empty result, a value with a
     * space is read as day/month/year plus hours and minutes, otherwise as day/month/year.
     */
    private fun formatTaskDate(date: String?, toFormat: String): String {
        val serverDate = getFormattedDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSz", toFormat)
        if (serverDate.isNotEmpty()) return serverDate
        // This lets an end value saved by the next button, which is date text plus a space plus
        // time text, be parsed again.
        val pattern = if (date?.trim()?.contains(" ") == true) "dd/MM/yyyy HH:mm" else "dd/MM/yyyy"
        return getFormattedDate(date?.trim(), pattern, toFormat)
    }

    /**
     * Converts between two SimpleDateFormat patterns using the default locale and time zone.
     */
    fun getFormattedDate(date: String?, fromFormat: String?, toFormat: String?): String {
        var date1 = ""
        // Null, empty and the literal text "null" return an empty string without any parsing.
        if (date == null || date.isEmpty() || date.equals("null", ignoreCase = true)) return date1
        try {
            val c = SimpleDateFormat(fromFormat)
            val d = c.parse(date)
            date1 = SimpleDateFormat(toFormat).format(d)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date1
    }


}
