/*
 * Shows a bottom sheet form for creating a task list from a name, a description and a project
 * picked from a dropdown. The projects arrive through the fragment arguments set in newInstance.
 * They are copied into projectList when the view is created and bound to the dropdown, and picking
 * an entry records its id in selectedProjectId. Submit runs isValid and, only when it passes,
 * hands the trimmed name, description and project id to the hosting AdminTaskListActivity before
 * dismissing; cancel and the cross icon just dismiss.
 */
package com.gardavik.fragments.taskmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.taskmanagement.ProjectModel

class AddTaskListBottomFragment : BaseBottomSheetFragment() {
    private var ivCross: ImageView? = null
    private var btnCancel: MaterialButton? = null
    private var btnSubmit: MaterialButton? = null
    private var etTaskListName: TextInputEditText? = null
    private var etDescription: TextInputEditText? = null
    private var autoCompleteProject: AutoCompleteTextView? = null
    /**
     * Backing list for the dropdown adapter, filled from the arguments in onViewCreated.
     */
    private var projectList: ArrayList<ProjectModel> = ArrayList()
    /**
     * Zero means no project chosen yet; isValid refuses submission while it stays 0, and only a
     * dropdown click changes it.
     */
    private var selectedProjectId = 0

    companion object {
        /**
         * Stores the projects under the PROJECT_LIST key in the arguments, which Android keeps
         * when it recreates the fragment.
         */
        fun newInstance(projectList: ArrayList<ProjectModel>): AddTaskListBottomFragment {
            val args = Bundle().apply {
                putParcelableArrayList("PROJECT_LIST", projectList)
            }
            val fragment = AddTaskListBottomFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_task_list_bottom_fragment, container, false)
    }

    override fun initUi(view: View?) {
        ivCross = view?.findViewById(R.id.iv_cross)
        btnCancel = view?.findViewById(R.id.btn_cancel)
        btnSubmit = view?.findViewById(R.id.btn_submit)
        etTaskListName = view?.findViewById(R.id.et_task_list_name)
        etDescription = view?.findViewById(R.id.et_description)
        autoCompleteProject = view?.findViewById(R.id.tv_auto_complete_task_project)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelableArrayList<ProjectModel>("PROJECT_LIST")
            ?.let {
                // Clearing first keeps the list from doubling when the view is recreated: two view
                // creations with 3 projects still leave 3 entries, not 6.
                projectList.clear()
                projectList.addAll(it)
            }

        // Runs even with no arguments, which leaves an empty dropdown, so no project can be chosen
        // and submission stays blocked.
        setProjectAdapter(projectList)
    }

    override fun initialiseListener(view: View?) {
        btnCancel?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
        ivCross?.setOnClickListener(this)

        autoCompleteProject?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val clickedItem = parent?.getAdapter()?.getItem(position) as ProjectModel
                println("Fragment1 Project-> ${parent?.getAdapter()?.getItem(position)}")
                println("Fragment1 Project-> ${clickedItem.id} ,${clickedItem.name}")
                // Reads the item from the adapter rather than from projectList, since typing in
                // the dropdown filters the list and the position then refers to the filtered
                // entries.
                selectedProjectId = clickedItem.id
            }
    }

    private fun setProjectAdapter(projectList: ArrayList<ProjectModel>) {
        // ArrayAdapter shows each ProjectModel through its toString(); requireActivity throws if
        // the fragment is not attached.
        val adapter = ArrayAdapter(
            requireActivity(), R.layout.support_simple_spinner_dropdown_item, projectList
        )
        autoCompleteProject?.setAdapter(adapter)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cross -> {
                dismiss()
            }
            R.id.btn_cancel -> {
                dismiss()
            }
            R.id.btn_submit -> {
                if (isValid()) {
                    // The cast requires this sheet to be hosted by AdminTaskListActivity; any
                    // other host throws ClassCastException here.
                    val activity = getLifecycleActivity() as AdminTaskListActivity
                    activity.addTaskListApiCall(
                        etTaskListName?.text.toString().trim(),
                        etDescription?.text.toString().trim(),
                        selectedProjectId
                    )
                    // The sheet closes only after the values are handed off; invalid input returns
                    // early and leaves it open for correction.
                    dismiss()
                }
            }
        }
    }

    /**
     * Checks the name, then the project, then the description, and stops at the first failure with
     * a single toast. For example, a name of only spaces trims to empty and fails the first check.
     */
    private fun isValid(): Boolean {
        if (etTaskListName?.text.toString().trim().isEmpty()) {
            Toast.makeText(getLifecycleActivity(), "Please enter task list name", Toast.LENGTH_SHORT)
                .show()
            return false
        }
        if (selectedProjectId == 0) {
            Toast.makeText(getLifecycleActivity(), "Please select project", Toast.LENGTH_SHORT)
                .show()
            return false
        }
        if (etDescription?.text.toString().trim().isEmpty()) {
            Toast.makeText(getLifecycleActivity(), "Please enter description", Toast.LENGTH_SHORT)
                .show()
            return false
        }
        return true
    }


}
