/*
 * Runs the first step of the admin add or edit task form hosted by AdminAddTaskActivity.
 * onViewCreated presets the selected project, task list and priority ids, either from the
 * activity's task model in edit mode or from its header ids, and then requests the three option
 * lists from a view model backed by AddTaskRepo. The observers fill each dropdown, copy the items
 * into a backing list and preselect the entry matching the preset id. Dropdown picks update the
 * ids. Next validates, writes everything into the activity's shared createTaskModel and asks the
 * activity for step 2.
 */
package com.gardavik.fragments.taskmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.fragments.BaseFragment
import com.gardavik.models.taskmanagement.PriorityModel
import com.gardavik.models.taskmanagement.ProjectModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel
import kotlinx.android.synthetic.main.fragment_add_task_1.view.*

class AddTaskFragment1 : BaseFragment() {

    // Project id taken from the dropdown or preset. 0 means nothing is picked, and isValid rejects
    // it.
    private var selectedProjectId = 0
    // Task list id, with the same 0-means-unset rule as the project id.
    private var selectedTaskListId = 0
    // Priority ids are kept as strings, and an empty string means no priority is picked.
    private var selectedPriorityId = ""

    private var autoCompleteProject: AutoCompleteTextView? = null
    private var autoCompleteTaskList: AutoCompleteTextView? = null
    private var autoCompletePriority: AutoCompleteTextView? = null
    private var etTaskName: TextInputEditText? = null
    private var etTaskDescription: TextInputEditText? = null

    // These backing lists are filled by the observers and used by isValid to check that typed
    // dropdown text matches a loaded name.
    private lateinit var priorityList: ArrayList<PriorityModel>
    private lateinit var projectList: ArrayList<ProjectModel>
    // Task lists use ProjectModel items, so the same name check serves both projects and task
    // lists.
    private lateinit var taskList: ArrayList<ProjectModel>
    private var addTaskViewModel: AddTaskViewModel? = null
    // Remembered work unit text, which setData writes back into atvWorkUnit. Next keeps it only
    // while the unit-based checkbox is checked.
    private var workUnit:String=""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val addTaskRepo = AddTaskRepo(requireActivity())
        // The view model is scoped to this fragment, and its factory injects a repo built from the
        // host activity.
        addTaskViewModel = ViewModelProviders.of(this, AddTaskViewModel.Factory(addTaskRepo))[AddTaskViewModel::class.java]
        return inflater.inflate(R.layout.fragment_add_task_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In edit mode every preset comes from the task model. Otherwise the activity's header and
        // sub-header ids preset only the project and the task list.
        if ((lifecycleActivity as AdminAddTaskActivity).isEditable) {
            setTaskData((lifecycleActivity as AdminAddTaskActivity).taskModel)
        } else {
            if (!(lifecycleActivity as AdminAddTaskActivity).headerId.isNullOrEmpty()) {
                selectedProjectId = StringUtils.strToInt((lifecycleActivity as AdminAddTaskActivity).headerId)
            }
            if (!(lifecycleActivity as AdminAddTaskActivity).subHeaderId.isNullOrEmpty()) {
                selectedTaskListId = StringUtils.strToInt((lifecycleActivity as AdminAddTaskActivity).subHeaderId)
            }
        }
        // The presets must be in place before these loads, because the observers use them to
        // preselect items. Task lists are requested for selectedProjectId, which stays 0 when
        // nothing was preset.
        addTaskViewModel?.getProjectListApiCall()
        addTaskViewModel?.getTaskListApiCall(selectedProjectId)
        addTaskViewModel?.getTaskPriorityListApi()
    }

    override fun onStart() {
        super.onStart()
        // Keeps the work unit field's visibility in step with the checkbox each time the fragment
        // starts, for example after setTaskData has checked it.
        if(requireView().cbUnitBasedTaskProgress.isChecked){
            requireView().tetWorkUnit.visibility=View.VISIBLE
        }else{
            requireView().tetWorkUnit.visibility=View.GONE
        }
    }

    override fun initUi(view: View?) {
        priorityList = ArrayList()
        projectList = ArrayList()
        taskList = ArrayList()
        autoCompleteProject = view?.findViewById(R.id.tv_auto_complete_project)
        autoCompleteTaskList = view?.findViewById(R.id.tv_auto_complete_lasklist)
        autoCompletePriority = view?.findViewById(R.id.tv_auto_complete_priority)
        etTaskName = view?.findViewById(R.id.et_task_name)
        etTaskDescription = view?.findViewById(R.id.et_task_description)

        setObserver()
    }

    override fun initialiseListener(view: View?) {
        view?.findViewById<MaterialButton>(R.id.btn_next)?.setOnClickListener(this)
        view?.findViewById<MaterialButton>(R.id.btn_cancel)?.setOnClickListener(this)
        // The checkbox is routed through onClick so that toggling it shows or hides the work unit
        // field.
        view?.findViewById<CheckBox>(com.gardavik.R.id.cbUnitBasedTaskProgress)?.setOnClickListener(this)

        /**
         * project list event handler
         */
        autoCompleteProject?.setOnItemClickListener { parent, _, position, _ ->
            val model = parent?.adapter?.getItem(position) as ProjectModel
            println("Fragment1 Project-> ${parent.adapter?.getItem(position)}")
            println("Fragment1 Project-> ${model.id} ,${model.name}")
            // Only the id is stored here. The visible text can still be edited afterwards, which
            // is why isValid also checks the text against projectList.
            selectedProjectId = model.id
        }

        /**
         * task list event handler
         */
        autoCompleteTaskList?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                println("Fragment1 TaskList-> ${parent?.adapter?.getItem(position)}")
                // The cast assumes the task list adapter holds ProjectModel items, as set by
                // setTaskListAdapter.
                selectedTaskListId = (parent?.adapter?.getItem(position) as ProjectModel).id
            }
        }

        /**
         * priority list event handler
         */
        autoCompletePriority?.setOnItemClickListener { parent, _, position, _ ->
            println("Fragment1 Priority-> ${parent?.adapter?.getItem(position)}")
            // Priority ids are strings on PriorityModel, so no conversion is needed before
            // storing.
            selectedPriorityId = (parent?.adapter?.getItem(position) as PriorityModel).id
        }
    }

    override fun setData(view: View?) {
        // Restores the remembered work unit into the field, so a value kept by an earlier Next
        // reappears.
        requireView().atvWorkUnit.setText(workUnit)
    }

    /**
     * click listener
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                // The fields are copied only after every check in isValid passes. The work unit
                // and the checkbox state are copied even when unchecked, in which case the work
                // unit is whatever text the field currently holds.
                if (isValid()) {
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.projectId = selectedProjectId
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.taskListId = selectedTaskListId
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.priorityId = selectedPriorityId
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.taskName = etTaskName?.text.toString().trim()
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.taskDescription = etTaskDescription?.text.toString().trim()
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.workUnit =requireView().atvWorkUnit.text.toString().trim()
                    (lifecycleActivity as AdminAddTaskActivity).createTaskModel.isUnitBasedTaskProgress = requireView().cbUnitBasedTaskProgress.isChecked

                    // When the checkbox is unchecked, both the remembered value and the field are
                    // cleared, so setData restores nothing later.
                    if(requireView().cbUnitBasedTaskProgress.isChecked){
                        workUnit = requireView().atvWorkUnit.text.toString().trim()
                    }else{
                        workUnit = ""
                        requireView().atvWorkUnit.setText("")
                    }
                    (lifecycleActivity as AdminAddTaskActivity).setFragments(2)
                }
            }
            R.id.btn_cancel -> {
                lifecycleActivity?.finish()
            }
            // Unchecking hides the field and clears the remembered value but leaves the field's
            // text until Next clears it.
            com.gardavik.R.id.cbUnitBasedTaskProgress ->{
                if (requireView().cbUnitBasedTaskProgress.isChecked) {
                    requireView().tetWorkUnit.visibility=View.VISIBLE
                } else {
                    workUnit = ""
                    requireView().tetWorkUnit.visibility=View.GONE
                }
            }
        }
    }

    /**
     * validation
     */
    fun isValid(): Boolean {
        // Rules are checked in a fixed order, and the first failure shows its toast and returns
        // false, so only one message appears at a time. For example, a missing project and a
        // missing name report only the project.
        if (selectedProjectId == 0) {
            Toast.makeText(lifecycleActivity, "Please select project!", Toast.LENGTH_SHORT).show()
            return false
        } else if (selectedTaskListId == 0) {
            Toast.makeText(lifecycleActivity, "Please select task list!", Toast.LENGTH_SHORT).show()
            return false
        } else if (etTaskName?.text.toString().trim().isEmpty()) {
            Toast.makeText(lifecycleActivity, "Please enter task name!", Toast.LENGTH_SHORT).show()
            return false
        } else if (etTaskDescription?.text.toString().trim().isEmpty()) {
            Toast.makeText(lifecycleActivity, "Please enter task description!", Toast.LENGTH_SHORT).show()
            return false
        } else if (selectedPriorityId.isEmpty()) {
            Toast.makeText(lifecycleActivity, "Please select priority level!", Toast.LENGTH_SHORT).show()
            return false
        }else if(requireView().cbUnitBasedTaskProgress.isChecked && requireView().atvWorkUnit.text.toString().trim()==""){
            Toast.makeText(lifecycleActivity, "Please enter work unit", Toast.LENGTH_SHORT).show()
            return false
        }

        /**
         * Validate project in auto complete
         */
        val projectAutoCompleteListText = StringUtils.checkEmptyOrNull(autoCompleteProject?.text?.trim().toString())
        if (!validateProjectAndTaskAtvList(projectAutoCompleteListText, projectList)) {
            Toast.makeText(lifecycleActivity, "Please Select Valid Project Item", Toast.LENGTH_SHORT).show()
            return false
        }

        /**
         * Validate task list in auto complete
         */
        val taskAutoCompleteListText = StringUtils.checkEmptyOrNull(autoCompleteTaskList?.text?.trim().toString())
        if (!validateProjectAndTaskAtvList(taskAutoCompleteListText, taskList)) {
            Toast.makeText(lifecycleActivity, "Please Select Valid Task Item", Toast.LENGTH_SHORT).show()
            return false
        }

        /**
         * Validate priority in auto complete
         */
        val priorityAutoCompleteListText = StringUtils.checkEmptyOrNull(autoCompletePriority?.text?.trim().toString())
        // Priorities get the same text check as projects and task lists, using the priority names.
        if (!validatePriorityList(priorityAutoCompleteListText, priorityList)) {
            Toast.makeText(lifecycleActivity, "Please Select Valid Priority Item", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * this will be use in both project and taskList
     */
    private fun validateProjectAndTaskAtvList(text: String, projectList: ArrayList<ProjectModel>?): Boolean {
        // Returns true on the first name equal to the text, ignoring case and surrounding spaces.
        // An empty list always gives false, so any input fails before the list has loaded. A null
        // name is compared as the text "null".
        return if (projectList != null && projectList.size > 0) {
            for (project in projectList) {
                if (text.trim().equals(project.name?.trim().toString(), true)) {
                    return true
                }
            }
            false
        } else false
    }

    // Same matching as validateProjectAndTaskAtvList, for priorities. Their names are used without
    // a null check.
    private fun validatePriorityList(text: String, projectList: ArrayList<PriorityModel>?): Boolean {
        return if (projectList != null && projectList.size > 0) {
            for (project in projectList) {
                if (text.trim().equals(project.name.trim(), true)) {
                    return true
                }
            }
            false
        } else false
    }

    /**
     * observers
     */
    private fun setObserver() {
        /**
         * project list observer
         */
        addTaskViewModel?.projectListMutable?.observe(this, Observer { list ->
            setProjectAdapter(list)
            projectList.addAll(list)
        })

        /**
         * task list observer
         */
        addTaskViewModel?.taskListMutable?.observe(this, Observer { list ->
            setTaskListAdapter(list)
            taskList.addAll(list)
        })

        /**
         * priority list observer
         */
        addTaskViewModel?.taskPriorityListMutable?.observe(this, Observer { list ->
            setPriorityListAdapter(list)
            priorityList.addAll(list)
        })

    }

    /**
     * projectList Adapter
     */
    private fun setProjectAdapter(projectList: ArrayList<ProjectModel>) {
        // ArrayAdapter shows each item by its toString.
        val adapter = ArrayAdapter(requireContext(),
            R.layout.support_simple_spinner_dropdown_item,projectList)
        autoCompleteProject?.setAdapter(adapter)

        // The preset project is written into the field and the field is then disabled, so the user
        // cannot change it. The loop stops at the first matching id.
        if (selectedProjectId != 0) {
            for (i in projectList.indices) {
                if (selectedProjectId == projectList[i].id) {
                    autoCompleteProject?.setText(projectList[i].name)
                    autoCompleteProject?.isEnabled = false
                    break
                }
            }
        }
    }

    /**
     * taskList Adapter
     */
    private fun setTaskListAdapter(taskList: ArrayList<ProjectModel>) {
        val adapter = ArrayAdapter(requireContext(),
            R.layout.support_simple_spinner_dropdown_item,taskList)
        autoCompleteTaskList?.setAdapter(adapter)

        // The preset task list is shown, but unlike the project field this one stays editable.
        if (selectedTaskListId != 0) {
            for (i in taskList.indices) {
                if (selectedTaskListId == taskList[i].id) {
                    autoCompleteTaskList?.setText(taskList[i].name)
                    break
                }
            }
        }
    }

    /**
     * priorityList Adapter
     */
    private fun setPriorityListAdapter(taskList: ArrayList<PriorityModel>) {
        val adapter = ArrayAdapter(requireContext(),
            R.layout.support_simple_spinner_dropdown_item,taskList)
        autoCompletePriority?.setAdapter(adapter)

        // Ids are compared as text. For example, a preset "3" matches an item whose id converts to
        // "3".
        if (selectedPriorityId.isNotEmpty()) {
            for (i in taskList.indices) {
                if (selectedPriorityId == taskList[i].id.toString()) {
                    autoCompletePriority?.setText(taskList[i].name)
                    break
                }
            }
        }
    }

    /**
     * This would be only in "EDIT" condition
     * @param taskModel
     */
    private fun setTaskData(taskModel: TaskModel?) {
        // Fills the form for editing, and does nothing when the model is null. The work unit text
        // is set only when checkEmptyOrNull does not return an empty string. Checking the box here
        // lets onStart show the field.
        taskModel?.let {
            etTaskName?.setText(it.taskName)
            etTaskDescription?.setText(it.description)
            // Header and sub-header ids arrive as strings and are converted with
            // StringUtils.strToInt to match the integer ids in the lists.
            selectedProjectId = StringUtils.strToInt(it.headerId)
            selectedTaskListId = StringUtils.strToInt(it.subHeaderId)
            selectedPriorityId = it.priorityId
            if (!StringUtils.checkEmptyOrNull(it.workUnit).equals("", ignoreCase = true)) {
                requireView().atvWorkUnit.setText(it.workUnit)
            }
            requireView().cbUnitBasedTaskProgress.isChecked = it.isUnitBasedTaskProgress
        }
    }
}
