/*
 * Shows a two-level expandable task list by nesting this adapter in itself. With isHeader true,
 * each row is an outer header that builds a nested instance with isHeader false for its
 * sub-headers. Each sub-header row then builds a TaskRecyclerAdapter for its tasks. The expanded
 * or collapsed state lives on the TaskHeaderModel objects, so a recycled row is redrawn from the
 * model rather than from the view. Opening a sub-header reports the outer and inner indexes
 * through OnTaskHeaderClick, and tasks for that pair come back through setTaskList.
 */
package com.gardavik.adapters.taskmanagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.taskmanagement.TaskHeaderModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.utils.Animations

/**
 * The adapter's own layout choice and binding path depend only on isHeader.
 * headerSelectionPosition is used only by the nested, non-header instance, where it holds the
 * outer row index.
 */
class TaskHeaderRecyclerAdapter(
    val callerType: String,
    val isHeader: Boolean,
    val headerSelectionPosition: Int,
    val onItemClickListener: TaskRecyclerAdapter.OnItemClickListener,
    val onTaskHeaderClick: OnTaskHeaderClick
) : RecyclerView.Adapter<TaskHeaderRecyclerAdapter.TaskHeaderViewHolder>() {

    /**
     * The adapter keeps its own list, so clearing and refilling it does not alter the caller's
     * list object.
     */
    private var taskheaderList = ArrayList<TaskHeaderModel>()
    private var isTaskAddPermission = false
    /**
     * The whole list is replaced. The permission flag is passed down into every nested adapter on
     * bind.
     */
    fun setTaskHeaderList(taskHeaders: List<TaskHeaderModel>, isAddTaskPermission: Boolean) {
        taskheaderList.clear()
        taskheaderList.addAll(taskHeaders)
        this.isTaskAddPermission = isAddTaskPermission
        notifyDataSetChanged()
    }

    fun setTaskList(taskList: List<TaskModel>, headerPosition: Int, currentPosition: Int) {
        try {
            // Use this on the outer adapter: headerPosition selects a header, and currentPosition
            // selects a sub-header within it. For example, 1 and 2 store the tasks on the third
            // sub-header of the second header.
            val taskHeader : TaskHeaderModel? = taskheaderList[headerPosition]
            val subHeader : TaskHeaderModel? = taskHeader?.taskSubHeaderList?.get(currentPosition)
            subHeader?.taskList = taskList
            // A full refresh rebinds the outer rows. Each rebind builds new nested adapters, which
            // read the updated taskList.
            notifyDataSetChanged()
        } catch (e: Exception) {
            // An index out of range or a failed lookup is only printed, and no list is changed.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHeaderViewHolder {
        // The layout is picked by isHeader rather than viewType, so every row in one adapter
        // shares a layout.
        val view : View = if (!isHeader) {
            LayoutInflater.from(parent.context).inflate(R.layout.row_task_sub_header, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.row_task_header, parent, false)
        }
        return TaskHeaderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return taskheaderList.size
    }

    override fun onBindViewHolder(holder: TaskHeaderViewHolder, position: Int) {
        if (isHeader) {
            // The outer row's position goes in as the header position. It becomes the nested
            // adapter's headerSelectionPosition, so sub-header clicks can report which header they
            // belong to.
            holder.bindSubHeader(
                callerType,
                position,
                taskheaderList[position],
                onItemClickListener,
                onTaskHeaderClick, isTaskAddPermission
            )
        } else {
            // headerSelectionPosition is the outer index, and position is this sub-header's index
            // inside it.
            holder.bindTask(
                callerType,
                headerSelectionPosition,
                position,
                taskheaderList[position],
                onItemClickListener,
                onTaskHeaderClick, isTaskAddPermission
            )
        }
    }

    class TaskHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * Both row layouts must contain all four of these ids, because the properties are
         * non-null.
         */
        val taskSubHeaderRecyclerView: RecyclerView = itemView.findViewById(R.id.task_sub_header_recycler_view)
        val tvTaskHeaderName: TextView = itemView.findViewById(R.id.tv_task_header_name)
        val ivExpandable: ImageView = itemView.findViewById(R.id.iv_expandable)
        val llSubItemLayout: LinearLayout = itemView.findViewById(R.id.ll_sub_item)

        fun bindSubHeader(
            callerType: String,
            headerSelectionPosition: Int,
            taskHeader: TaskHeaderModel,
            onItemClickListener: TaskRecyclerAdapter.OnItemClickListener,
            onTaskHeaderClick: OnTaskHeaderClick,
            isTaskAddPermission: Boolean
        ) {
            tvTaskHeaderName.text = taskHeader.taskHeaderName
            taskSubHeaderRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            // A fresh nested adapter is created on every bind.
            val taskHeaderRecyclerAdapter = TaskHeaderRecyclerAdapter(
                callerType,
                false,
                headerSelectionPosition,
                onItemClickListener, onTaskHeaderClick
            )
            val taskSubHeaderList : List<TaskHeaderModel> = taskHeader.taskSubHeaderList as ArrayList<TaskHeaderModel>
            // setTaskHeaderList copies the sub-headers into the nested adapter's own list.
            taskHeaderRecyclerAdapter.setTaskHeaderList(taskSubHeaderList, isTaskAddPermission)
            taskSubHeaderRecyclerView.adapter = taskHeaderRecyclerAdapter
            // The view state is restored from the model, so a recycled row does not keep a
            // previous header's expansion.
            llSubItemLayout.visibility =
                if (taskHeader.headerVisibility) View.VISIBLE else View.GONE
            Animations.toggleArrow(ivExpandable, taskHeader.headerVisibility)
            tvTaskHeaderName.setOnClickListener {
                // The model flag is flipped first, so the stored state matches the animation and
                // later binds.
                taskHeader.headerVisibility = !taskHeader.headerVisibility
                toggleLayout(taskHeader.headerVisibility, ivExpandable, llSubItemLayout)
            }
        }

        fun bindTask(
            callerType: String,
            headerPosition: Int,
            currentPosition: Int,
            taskHeader: TaskHeaderModel,
            onItemClickListener: TaskRecyclerAdapter.OnItemClickListener,
            onTaskHeaderClick: OnTaskHeaderClick,
            isTaskAddPermission: Boolean
        ) {
            // The add-task row is shown only for the APPROVER caller type when permission was
            // granted.
            if (callerType == "APPROVER" && isTaskAddPermission) {
                val llAddTask = itemView.findViewById<RelativeLayout>(R.id.ll_add_task)
                val btnAddTask = itemView.findViewById<MaterialButton>(R.id.btn_add_task)
                llAddTask.visibility = View.VISIBLE
                btnAddTask.setOnClickListener {
                    onItemClickListener.onAddTaskClick(
                        taskHeader.taskHeaderId,
                        taskHeader.taskSubHeaderId
                    )
                }
            }
            tvTaskHeaderName.text = taskHeader.taskSubHeaderName
            taskSubHeaderRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            val taskRecyclerAdapter = TaskRecyclerAdapter(
                itemView.context,
                callerType, onItemClickListener
            )
            // The list may be empty until setTaskList supplies tasks for this sub-header.
            taskRecyclerAdapter.setDataList(taskHeader.taskList)
            taskSubHeaderRecyclerView.adapter = taskRecyclerAdapter
            llSubItemLayout.visibility =
                if (taskHeader.subHeaderVisibility) View.VISIBLE else View.GONE
            Animations.toggleArrow(ivExpandable, taskHeader.subHeaderVisibility)
            tvTaskHeaderName.setOnClickListener {
                taskHeader.subHeaderVisibility = !taskHeader.subHeaderVisibility
                toggleLayout(taskHeader.subHeaderVisibility, ivExpandable, llSubItemLayout)
                // The callback depends on the task list view being visible at click time, not on
                // the flag just toggled.
                if (taskSubHeaderRecyclerView.visibility == View.VISIBLE) {
                    onTaskHeaderClick.onTaskHeaderClick(
                        taskHeader.taskHeaderId, taskHeader.taskSubHeaderId,
                        taskHeader.taskHeaderName,
                        taskHeader.taskSubHeaderName,
                        headerPosition,
                        currentPosition
                    )
                }
            }
        }

        /**
         * The arrow and the expand or collapse animation are driven from the same flag. The return
         * value is its input unchanged, and both callers ignore it.
         */
        private fun toggleLayout(
            isExpanded: Boolean,
            v: View,
            layoutExpand: LinearLayout
        ): Boolean {
            Animations.toggleArrow(v, isExpanded)
            if (isExpanded) {
                Animations.expand(layoutExpand)
            } else {
                Animations.collapse(layoutExpand)
            }
            return isExpanded
        }
    }

    /**
     * headerPosition is the outer header index and currentPosition the sub-header index within it,
     * the same pair setTaskList expects.
     */
    interface OnTaskHeaderClick {
        fun onTaskHeaderClick(
            taskheaderId: String?,
            taskSubHeaderId: String?,
            taskHeaderName: String?,
            taskSubHeaderName: String?,
            headerPosition: Int,
            currentPosition: Int
        )
    }
}
