/*
 * Runs the third step of an admin task form. It collects assignees, followers, an
 * employee-or-group assignment type and free-text tags shown as chips. When the view is created,
 * it restores selections from the host activity: from the existing task in edit mode, otherwise
 * from the activity's draft CreateTaskModel. It also asks the view model for employees, which an
 * observer copies into userList for the search dialogs. Dialog picks return through searchEvent,
 * and Next copies everything into the draft before asking the activity for step 4.
 */
package com.gardavik.fragments.taskmanagement

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.fragments.BaseFragment
import com.gardavik.listeners.EmployeeSearchListener
import com.gardavik.models.recruitment.InterviewerModel
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel

/**
 * Implements EmployeeSearchListener so search dialogs opened from here can hand back the chosen
 * people through searchEvent.
 */
class AddTaskFragment3 : BaseFragment(), EmployeeSearchListener {

    private var autoCompleteTvEmployee: TextInputEditText? = null
    private var autoCompleteTvFollowers: TextInputEditText? = null
    private var assignToRadioGroup: RadioGroup? = null
    /**
     * These lateinit views are filled in initUi and read by setTagData, setTaskData and makeChips,
     * so reading them before initUi runs throws UninitializedPropertyAccessException.
     */
    private lateinit var employeeRadio: RadioButton
    private lateinit var groupRadio: RadioButton
    private lateinit var etEnterTag: EditText

    private var addTaskViewModel: AddTaskViewModel? = null
    /**
     * Holds every employee from the view model's latest emission and is handed to both search
     * dialogs as the pool to pick from.
     */
    private val userList: ArrayList<InterviewerModel> = ArrayList<InterviewerModel>()
    /**
     * Holds the current assignee selection, which setEmpName renders and Next copies into the
     * draft.
     */
    private val selectedEmployeeList: ArrayList<InterviewerModel> = ArrayList<InterviewerModel>()
    private val selectedFollowerList: ArrayList<InterviewerModel> = ArrayList<InterviewerModel>()
    /**
     * Mirrors the chips in tags_chipGroup, and each entry is unique when compared ignoring case.
     */
    private var tagsList: ArrayList<String> = ArrayList()

    /**
     * Stays 0 until initialiseListener resolves colorPrimary, and addChips uses whatever value it
     * holds when a chip is built.
     */
    private var themeColor = 0
    private var assignType = 1 //1 for emp, 2 for group
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The provider is scoped to this fragment, so the view model lives as long as the
        // fragment; its factory builds the repo from the host activity.
        addTaskViewModel = ViewModelProviders.of(this, AddTaskViewModel.Factory(AddTaskRepo(requireActivity()))).get(AddTaskViewModel::class.java)
        return inflater.inflate(R.layout.fragment_add_task_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be AdminAddTaskActivity, or this cast throws. Edit mode loads the
        // existing task until assignees have been stored in createTaskModel, and otherwise the
        // draft held in createTaskModel is restored.
        if((lifecycleActivity as AdminAddTaskActivity).isEditable &&
            (lifecycleActivity as AdminAddTaskActivity).createTaskModel.employeeList.isEmpty())
        {
            // A null taskModel makes setTaskData do nothing, leaving empty selections and no tags.
            setTaskData((lifecycleActivity as AdminAddTaskActivity).taskModel)
        }
        else{
            setTagData((lifecycleActivity as AdminAddTaskActivity).createTaskModel)
        }

        // The result arrives through empListMutable, where the observer registered in setObserver
        // fills userList.
        addTaskViewModel?.getEmpNameListApiCall("")

    }

    override fun onStart() {
        super.onStart()
    }

    override fun initUi(view: View?) {
        assignToRadioGroup = view?.findViewById(R.id.assign_to_radio_group)
        autoCompleteTvEmployee = view?.findViewById(R.id.tv_auto_complete_employees)
        autoCompleteTvFollowers = view?.findViewById(R.id.tv_auto_complete_followers)
        // The non-null assertion throws if the view is null or the layout lacks this id.
        employeeRadio = view?.findViewById(R.id.employee_radio)!!
        groupRadio = view?.findViewById(R.id.group_radio)!!
        // view needs no safe call here because the non-null assertions above already established
        // it is not null.
        etEnterTag= view.findViewById(R.id.et_EnterTag)
        setObserver()
    }

    override fun initialiseListener(view: View?) {
        view?.findViewById<MaterialButton>(R.id.btn_next)
                ?.setOnClickListener(this)

        view?.findViewById<MaterialButton>(R.id.btn_cancel)
                ?.setOnClickListener(this)

        autoCompleteTvFollowers?.setOnClickListener(this)
        autoCompleteTvEmployee?.setOnClickListener(this)
        // requireView throws IllegalStateException if the fragment's view does not exist yet.
        requireView().findViewById<ImageView>(R.id.iv_AddIcon)
                .setOnClickListener(this)

        // With resolveRefs set to true, a colorPrimary that points to another resource is followed
        // to its final value, and typedValue.data then holds the colour used for chip backgrounds.
        val typedValue = TypedValue()
        val theme = requireActivity().theme
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        themeColor = typedValue.data



        // Maps the checked radio id to assignType; any other id leaves assignType unchanged. The
        // listener also fires when isChecked is set in code.
        assignToRadioGroup?.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.employee_radio -> {
                    println("Assign To->Employee")
                    assignType=1
                }
                R.id.group_radio -> {
                    println("Assign To->Group")
                    assignType = 2
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                // Only an empty assignee list blocks Next; followers and tags may be empty.
                if(selectedEmployeeList.size>0) {
                    val createTaskModel =
                        (lifecycleActivity as AdminAddTaskActivity).createTaskModel
                    createTaskModel.assignType = assignType

                    // Clearing before addAll makes each Next replace the draft's lists, so
                    // pressing Next again after going back does not duplicate entries.
                    if(createTaskModel.employeeList.size>0)
                        createTaskModel.employeeList.clear()

                    if(createTaskModel.followerList.size>0)
                        createTaskModel.followerList.clear()


                    createTaskModel.employeeList.addAll(selectedEmployeeList)
                    createTaskModel.followerList.addAll(selectedFollowerList)


                    createTaskModel.tagList.clear()
                    createTaskModel.tagList.addAll(tagsList)

                    // In edit mode the task's own tag list is overwritten as well, so it matches
                    // the chips as they stood on this screen.
                    if((lifecycleActivity as AdminAddTaskActivity).isEditable)
                    {
                        (lifecycleActivity as AdminAddTaskActivity).taskModel?.tagList?.clear()
                        (lifecycleActivity as AdminAddTaskActivity).taskModel?.tagList?.addAll(tagsList)
                    }
                    // Local tags and chips are dropped after they are saved, and setTagData
                    // rebuilds them from the draft's tagList when this step is restored.
                    tagsList.clear()
                    requireView().findViewById<ChipGroup>(R.id.tags_chipGroup).removeAllViews()
                    (lifecycleActivity as AdminAddTaskActivity).setFragments(4)
                }
                else
                {
                    Toast.makeText(lifecycleActivity,"Please add employee!",Toast.LENGTH_SHORT).show()
                }
            }
            R.id.tv_auto_complete_employees -> {
                // Opens the search dialog with the full pool, the current assignees and caller
                // type 1, which searchEvent treats as the employee list.
                val employeeListSearchFragment = EmployeeListSearchFragment.getInstance(userList,selectedEmployeeList,1)
                employeeListSearchFragment.setTargetFragment(this,1)
                employeeListSearchFragment.show(requireActivity().supportFragmentManager,"Search Name")
            }
            R.id.tv_auto_complete_followers -> {
                // Caller type 2 reaches the follower branch of searchEvent, and the dialog starts
                // from the current follower selection.
                val employeeListSearchFragment = EmployeeListSearchFragment.getInstance(userList,selectedFollowerList,2)
                employeeListSearchFragment.setTargetFragment(this,2)
                employeeListSearchFragment.show(requireActivity().supportFragmentManager,"Search Name")
            }
            R.id.btn_cancel -> {
                lifecycleActivity?.onBackPressed()
            }

            R.id.iv_AddIcon -> {
                // Only an empty field is rejected. Text of spaces alone has length greater than 0
                // and becomes a tag.
                if(requireView().findViewById<EditText>(R.id.et_EnterTag).text.toString().length>0)
                {
                    makeChips(requireView().findViewById<EditText>(R.id.et_EnterTag).text.toString())
                }
                else
                {
                    Toast.makeText(requireActivity(),"Please Enter Text For Tag",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    fun setObserver() {
        // Each emission replaces userList's contents, so a dialog opened later receives the latest
        // list.
        addTaskViewModel?.empListMutable?.observe(this, Observer {
            userList.clear()
            userList.addAll(it)
        })
    }


    /**
     * Adds a tag unless one equal to it ignoring case already exists. For example, with "Urgent"
     * present, "urgent" is refused with a toast and the field is kept. Because setPreviousTags
     * also calls this, restored tags that clash the same way are dropped, and every successful add
     * clears the input field.
     */
    private fun makeChips(chipHeading: String) {
        if (tagsList.size > 0) {
            if (isNotSameChip(tagsList, chipHeading)) {
                addChips(chipHeading)
                etEnterTag.setText("")
            } else {
                Toast.makeText(
                    requireActivity(),
                    "Same Tag Cannot Be Added Twice",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            addChips(chipHeading)
            etEnterTag.setText("")
        }
    }


    /**
     * Returns false on the first entry equal to chipText ignoring case, and true for an empty
     * list.
     */
    private fun isNotSameChip(chipList: ArrayList<String>, chipText: String): Boolean {
        for (i in 0 until chipList.size) {
            if (chipList.get(i).equals(chipText, true)) {
                return false
            }
        }
        return true
    }

    /**
     * Adds the text to tagsList and a matching chip to tags_chipGroup together, and makes the
     * group visible, which keeps the two in step.
     */
    private fun addChips(chipHeading: String) {
        val chip = Chip(requireActivity())
        chip.chipBackgroundColor = ColorStateList.valueOf(themeColor)
        chip.setTextColor(Color.parseColor("#ffffff"))
        chip.text = chipHeading
        tagsList.add(chipHeading)
        chip.isCloseIconVisible = true
        chip.isCheckable = false
        chip.isClickable = false
        requireView().findViewById<ChipGroup>(R.id.tags_chipGroup).addView(chip)
        requireView().findViewById<ChipGroup>(R.id.tags_chipGroup).setVisibility(View.VISIBLE)
        // Iterates over a copy of tagsList so that removing from tagsList inside the loop does not
        // shift the indices being read. Each entry matching the chip text ignoring case removes
        // the chip and that tag. In edit mode the same string is also removed from the task's tag
        // list.
        chip.setOnCloseIconClickListener {
            val temList = ArrayList<String>()
            temList.addAll(tagsList)
            if (temList.size > 0) {
                for (i in 0 until temList.size) {
                    if (temList.get(i).equals(chip.text.toString(), true)) {
                        requireView().findViewById<ChipGroup>(R.id.tags_chipGroup)
                            .removeView(chip)
                        // remove deletes the first element equal to this exact string, the one
                        // taken from the copy, so case differences do not stop the removal.
                        tagsList.remove(temList.get(i))

                        if((lifecycleActivity as AdminAddTaskActivity).isEditable)
                        {
                            if((lifecycleActivity as AdminAddTaskActivity).taskModel!=null && (lifecycleActivity as AdminAddTaskActivity).taskModel?.tagList!=null &&
                                (lifecycleActivity as AdminAddTaskActivity).taskModel!!.tagList.size>0)
                            {
                                (lifecycleActivity as AdminAddTaskActivity).taskModel!!.tagList.remove(temList[i])
                            }
                        }
                    }

                }
            }
        }
    }




    /**
     * Renders the assignee field with no text for none, the name alone for one, and otherwise the
     * first name plus a coloured suffix. For example, 3 selected shows the first name followed by
     * " +2 more".
     */
    private fun setEmpName() {
        if (selectedEmployeeList.size > 0) {
            if (selectedEmployeeList.size == 1) {
                autoCompleteTvEmployee?.setText(selectedEmployeeList.get(0).name)
            } else {
                autoCompleteTvEmployee?.setText(
                    HtmlCompat.fromHtml(
                        selectedEmployeeList[0].name + "<font color='#0A8BFA'>"+" +"+ ((selectedEmployeeList.size) - 1) +" more"+"</font>",
                        0
                    )
                )
            }
        }else
        {
            autoCompleteTvEmployee?.setText("")
        }
    }


    /**
     * Same three cases as setEmpName, applied to the follower list and field.
     */
    private fun setFollowerName()
    {
        if (selectedFollowerList.size> 0) {
            if (selectedFollowerList.size == 1) {
                autoCompleteTvFollowers?.setText(selectedFollowerList.get(0).name)
            } else {
                autoCompleteTvFollowers?.setText(
                    HtmlCompat.fromHtml(
                        selectedFollowerList[0].name + "<font color='#0A8BFA'>"+" +"+ ((selectedFollowerList.size) - 1) +" more"+"</font>",
                        0
                    )
                )
            }
        }else
        {
            autoCompleteTvFollowers?.setText("")
        }
    }


    /**
     * Restores a draft saved earlier by Next, and does nothing when the draft is null.
     */
    private fun setTagData(createTaskModel: CreateTaskModel?) {


        if (createTaskModel != null) {
            // assignType takes the saved value. 2 marks the group radio; 0 (nothing saved yet)
            // leaves the layout's default.
            assignType=createTaskModel.assignType
            if(assignType==1)
            {
                // isChecked sets RadioButton's checked state. The radio group's change listener
                // sets assignType to the same value just loaded.
                employeeRadio.isChecked=true
            }
            else if(assignType==2)
            {
                groupRadio.isChecked=true
            }
            // Clearing first lets this run again without duplicating people in the selection.
            selectedEmployeeList.clear()
            selectedFollowerList.clear()
            selectedEmployeeList.addAll(createTaskModel.employeeList)
            selectedFollowerList.addAll(createTaskModel.followerList)
            // tagsList is emptied before replay so the duplicate check in makeChips sees only the
            // restored tags.
            tagsList.clear()
            if(createTaskModel.tagList.size>0)
            {
                setPreviousTags(createTaskModel.tagList)
            }
            setEmpName()
            setFollowerName()
        }
    }

    /**
     * Loads an existing task for editing. Unlike setTagData, any assignType other than 1,
     * including 0, checks the group radio.
     */
    private fun setTaskData(taskModel: TaskModel?) {


        if (taskModel != null) {
            assignType=taskModel.assignType
            if(assignType==1)
            {
                employeeRadio.isChecked=true
            }
            else
            {
                groupRadio.isChecked=true
            }
            selectedEmployeeList.clear()
            selectedFollowerList.clear()
            // The task's assignToUserList and followersList become the assignee and follower
            // selections respectively.
            selectedEmployeeList.addAll(taskModel.assignToUserList)
            selectedFollowerList.addAll(taskModel.followersList)
            tagsList.clear()
            if(taskModel.tagList.size>0)
            {
                setPreviousTags(taskModel.tagList)
            }
            setEmpName()
            setFollowerName()
        }
    }


    /**
     * Replays each saved tag through makeChips, so restored tags pass the same duplicate check and
     * get chips in their saved order.
     */
    private fun setPreviousTags(chipList: ArrayList<String>) {
        for (i in 0 until chipList.size) {
            makeChips(chipList[i])
        }
    }

    override fun searchEvent(callerType: Int, empList: ArrayList<InterviewerModel>) {
        Log.d("SearchFragment", "$callerType")
        // Caller type 1 replaces the assignees, and every other value replaces the followers. The
        // incoming list is taken as the whole new selection, not merged with the old one.
        if(callerType==1)
        {
            selectedEmployeeList.clear()
            selectedEmployeeList.addAll(empList)
            setEmpName()
        }
        else
        {
            selectedFollowerList.clear()
            selectedFollowerList.addAll(empList)
            setFollowerName()
        }
    }
}
