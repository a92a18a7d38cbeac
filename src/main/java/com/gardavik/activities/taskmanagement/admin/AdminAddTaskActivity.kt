/*
 * Runs a four-step add-task wizard. onCreate reads the launching intent for the button list, an
 * optional task to edit and the header ids. setFragments then places each step fragment in one
 * container and pushes it onto the back stack under its own tag. The steps share state through the
 * public fields, chiefly createTaskModel and buttonStateList. Back press pops one step and uses
 * the tag of the entry beneath it to restore the toolbar counter, and it closes the activity at
 * the first step.
 */
package com.gardavik.activities.taskmanagement.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager

import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.fragments.taskmanagement.AddTaskFragment1
import com.gardavik.fragments.taskmanagement.AddTaskFragment2
import com.gardavik.fragments.taskmanagement.AddTaskFragment3
import com.gardavik.fragments.taskmanagement.AddTaskFragment4
import com.gardavik.models.taskmanagement.ButtonState
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.TaskModel

class AdminAddTaskActivity : BaseActivity() {
    /**
     * Back stack entry names; onBackPressed compares the entry name against these to learn which
     * step is showing, so every step must keep a distinct tag.
     */
    private val ADD_TASK_1_TAG = "add_task_1_tag"
    private val ADD_TASK_2_TAG = "add_task_2_tag"
    private val ADD_TASK_3_TAG = "add_task_3_tag"
    private val ADD_TASK_4_TAG = "add_task_4_tag"
    private val IMAGE_DIALOG_TAG = "image_dialog_tag"

    var isEditable = false
    var taskModel: TaskModel? = null
    var headerId: String? = null
    var subHeaderId: String? = null
    /**
     * Filled once in onCreate from the intent; it is cleared first so only the passed buttons
     * remain, and stays empty if no list was passed.
     */
    val buttonStateList: ArrayList<ButtonState> = ArrayList()

    /**
     * Draft shared by the step fragments; in edit mode onCreate copies the edited task's id into
     * it.
     */
    val createTaskModel = CreateTaskModel()

    private var tvToolbarTitle: TextView? = null

    companion object {
        /**
         * The extra keys written here must match those read in onCreate; with isEditable false,
         * onCreate never reads TASK_DATA, so a passed task is ignored.
         */
        fun newInstance(
            context: Context,
            buttonList: ArrayList<ButtonState>,
            taskModel: TaskModel?,
            isEditable: Boolean = false,
            headerId: String,
            subHeaderId: String
        ): Intent {
            val intent = Intent(context, AdminAddTaskActivity::class.java)
            intent.putParcelableArrayListExtra("BUTTON_STATE", buttonList)
            intent.putExtra("TASK_DATA", taskModel)
            intent.putExtra("IS_EDITABLE", isEditable)
            intent.putExtra("HEADER_ID", headerId)
            intent.putExtra("SUB_HEADER_ID", subHeaderId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_add_task)
        // Received button list
        val passedButtonList: ArrayList<ButtonState>? =
            intent.getParcelableArrayListExtra("BUTTON_STATE")
        // Check if method is invoked for editing task
        isEditable = intent.getBooleanExtra("IS_EDITABLE", false)
        // Only edit mode reads the task; otherwise taskModel stays null and createTaskModel.taskId
        // is not set here.
        if (isEditable) {
            // Received TaskModel that needs to be edited.
            taskModel = intent.getParcelableExtra("TASK_DATA")
            createTaskModel.taskId = taskModel?.id
        }
        if (passedButtonList != null) {
            buttonStateList.clear()
            buttonStateList.addAll(passedButtonList)
        }
        // If the extra is absent, toString on the null value yields the text "null", so both ids
        // are non-null after onCreate.
        headerId = intent.getStringExtra("HEADER_ID").toString()
        subHeaderId = intent.getStringExtra("SUB_HEADER_ID").toString()
    }

    override fun initUi() {
        // setUpToolBar and setFragments write through this reference with safe calls, so titles
        // set before this runs are silently dropped.
        tvToolbarTitle = findViewById<TextView>(R.id.tv_toolbar_title)
    }

    override fun initialiseListener() {

    }

    override fun setUpToolBar() {
        // Plain title; the step counter from setFragments replaces it whenever setData runs
        // afterwards.
        tvToolbarTitle?.text = "Add Task"
        findViewById<View>(R.id.iv_toolbar_back_icon).setOnClickListener(this)
    }

    override fun setData() {
        setFragments(1)
    }

    // Fragments to display
    fun setFragments(screenPosition: Int) {
        // Each call replaces the container and adds a new back stack entry, so going from step 1
        // to 3 leaves three entries; values outside 1 to 4 change nothing. The title shows the
        // step over a total of 4 drawn in #00cde8.
        when (screenPosition) {
            1 -> {
                val addTaskFragment1 = AddTaskFragment1()
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (1/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, addTaskFragment1)
                    .addToBackStack(ADD_TASK_1_TAG)
                    .commit()
            }
            2 -> {
                val addTaskFragment2 = AddTaskFragment2()
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (2/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, addTaskFragment2)
                    .addToBackStack(ADD_TASK_2_TAG)
                    .commit()
            }
            3 -> {
                val addTaskFragment3 = AddTaskFragment3()
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (3/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, addTaskFragment3)
                    .addToBackStack(ADD_TASK_3_TAG)
                    .commit()
            }
            4 -> {
                val addTaskFragment4 = AddTaskFragment4()
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (4/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, addTaskFragment4)
                    .addToBackStack(ADD_TASK_4_TAG)
                    .commit()
            }
        }
    }

    override fun onBackPressed() {
        // One entry means only the first step is showing, so popping it would leave the container
        // empty.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            // popBackStack is asynchronous, so the entry below the top becomes the current one
            val currentBackStack: FragmentManager.BackStackEntry =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 2)
            val fragmentTag = currentBackStack.name
            println("FragmentStack Tag->$fragmentTag")
            // we can check current fragment name by fragment back stack name/tag
            // and make changes to ui according to it
            if (fragmentTag.equals(ADD_TASK_1_TAG)) {
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (1/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
            } else if (fragmentTag.equals(ADD_TASK_2_TAG)) {
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (2/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
            } else if (fragmentTag.equals(ADD_TASK_3_TAG)) {
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (3/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
            } else if (fragmentTag.equals(ADD_TASK_4_TAG)) {
                tvToolbarTitle?.text = (HtmlCompat.fromHtml(
                    "Add Task (4/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
            }
        } else {
            // Back on the first step closes the wizard without popping its fragment.
            finish()
        }
    }
}
