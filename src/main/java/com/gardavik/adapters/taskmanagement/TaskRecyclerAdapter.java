/*
 * Shows task rows and forwards taps on a row, its trail area and its chat area to an
 * OnItemClickListener supplied by the caller. The adapter owns its own list, created empty in the
 * constructor and refilled through setDataList, which also triggers a full redraw.
 * onBindViewHolder summarises the assignees, colours the status text and fills the remaining task
 * fields, while the holder's listeners look up the task at the tapped position and pass its ids
 * out.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.models.taskmanagement.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class TaskRecyclerAdapter extends RecyclerView.Adapter<TaskRecyclerAdapter.TaskViewHolder>{

    private Context context;
    private String callerType;
    private OnItemClickListener onItemClickListener;
    /**
     * Owned by the adapter and never handed out, so setDataList is the only way to change what is
     * shown.
     */
    private List<TaskModel> taskList;

    public TaskRecyclerAdapter(Context context, String callerType, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.callerType = callerType;
        this.onItemClickListener = onItemClickListener;
        this.taskList = new ArrayList<>();
    }

    /**
     * A null argument leaves the current rows untouched, while an empty list clears them; contents
     * are copied into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setDataList(List<TaskModel> taskList){

        if(taskList != null) {
            this.taskList.clear();
            this.taskList.addAll(taskList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_task_user , parent , false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {

        TaskModel taskModel = taskList.get(position);

        // One assignee shows the bare name, several show the first name plus a count of the rest,
        // so three assignees give the first name followed by +2 more, and none shows an
        // underscore.
        if(taskModel.getAssignToUserList().size()>0) {
            if (taskModel.getAssignToUserList().size() == 1){
                holder.tvAssignedBy.setText((taskModel.getAssignToUserList().get(0).getName()));
            }else{
                String name = taskModel.getAssignToUserList().get(0).getName()+"<font color='#0A8BFA'> +"+(taskModel.getAssignToUserList().size()-1)+" more</font>";
                // Html.fromHtml turns the font tag into styled text, so only the +N more part is
                // drawn in blue.
                holder.tvAssignedBy.setText(Html.fromHtml(name));
            }
        }else
            holder.tvAssignedBy.setText("_");
        holder.tvStatus.setText(Constants.TaskState.getStateName(taskModel.getStatusName()));
        // A missing or empty colour, or one Color.parseColor rejects, falls back to colorDarkGray;
        // the colour is set on every path so a recycled holder never keeps the previous row's
        // colour.
        if(taskModel.getColor() != null && !taskModel.getColor().isEmpty()) {
            try {
                holder.tvStatus.setTextColor(Color.parseColor(taskModel.getColor()));
            }catch (Exception e){
                e.printStackTrace();
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
            }
        }else{
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
        }
        holder.tvTaskName.setText(taskModel.getTaskName());
        holder.tvCode.setText(taskModel.getCode());
        holder.tvAssignedOn.setText(taskModel.getAssignedBy());
        // Hours and minutes are joined as text, so 2 and 15 give 2 Hrs 15 mins.
        holder.tvDuration.setText(taskModel.getHour() + " Hrs " + taskModel.getMinutes() + " mins");
        holder.tvPriority.setText(taskModel.getPriorityName());
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView tvAssignedBy, tvStatus, tvTaskName, tvCode, tvAssignedOn, tvDuration, tvPriority;
        RelativeLayout llTrail;
        View viewDivider ;
        RelativeLayout llChat;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);

            tvAssignedBy = itemView.findViewById(R.id.tv_assigned_by_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvAssignedOn = itemView.findViewById(R.id.tv_assigned_on);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvPriority = itemView.findViewById(R.id.tv_priority);

            llTrail = itemView.findViewById(R.id.ll_trail);
            viewDivider = itemView.findViewById(R.id.view_divider);
            // The trail area is made visible once per holder here, not on each bind.
            llTrail.setVisibility(View.VISIBLE);

            llChat = itemView.findViewById(R.id.ll_chat);

            // Each listener reads the task at getAdapterPosition when tapped, so it follows
            // whichever task the holder is bound to at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        // Passes the tapped task's id, header id, sub-header id and status id to
                        // the host.
                        onItemClickListener.onDetailsClick(taskList.get(getAdapterPosition()).getId(), taskList.get(getAdapterPosition()).getHeaderId(), taskList.get(getAdapterPosition()).getSubHeaderId(), taskList.get(getAdapterPosition()).getStatusId());
                    }
                }
            });

            llTrail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onTrailClick(taskList.get(getAdapterPosition()).getId(), taskList.get(getAdapterPosition()).getHeaderId(), taskList.get(getAdapterPosition()).getSubHeaderId());
                }
            });

            llChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onChatClick(taskList.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    /**
     * Implemented by the host screen to react to taps; the id arguments come straight from the
     * tapped TaskModel.
     */
    public interface OnItemClickListener {

        void onDetailsClick(String taskId, String headerId, String subHeaderId, int statusId);
        void onTrailClick(String taskId, String headerId, String subHeaderId);
        void onChatClick(String taskId);
        void onAddTaskClick(String taskId, String headerId);
    }
}
