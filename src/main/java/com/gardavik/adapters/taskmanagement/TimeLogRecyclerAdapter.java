/*
 * Displays time-log entries for a task, each row showing date, author, start and end times,
 * progress, total time and, when the entry has audio, a play or pause control. Two fields,
 * musicSelectedPosition and isPlaying, record which row's audio is active; the host sets them
 * through updatePlayingPosition after handling an OnAudioClickListener callback, and each bind
 * uses them to pick the row's icon.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class TimeLogRecyclerAdapter extends RecyclerView.Adapter<TimeLogRecyclerAdapter.TimeLogViewHolder> {

    private Context context;
    private ArrayList<TimeLogModel> taskTrailList;
    private OnAudioClickListener onAudioClickListener;
    /**
     * -1 means no row is selected, since it never equals a valid adapter position.
     */
    private int musicSelectedPosition = -1;
    private boolean isPlaying = false;

    public TimeLogRecyclerAdapter(Context context, ArrayList<TimeLogModel> taskTrailList, OnAudioClickListener onAudioClickListener) {
        this.context = context;
        this.taskTrailList = taskTrailList;
        this.onAudioClickListener = onAudioClickListener;
    }

    /**
     * Redraws every row because the previously selected row also needs its icon reset and its
     * position is overwritten here.
     */
    public void updatePlayingPosition(int selectedPosition, boolean isPlaying){

        this.musicSelectedPosition = selectedPosition;
        this.isPlaying = isPlaying;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_time_logs, parent, false);
        return new TimeLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLogViewHolder holder, int position) {

        // Every timestamp is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ; the date column
        // shows dd/MM/yyyy and the start and end columns HH:mm.
        holder.tvDate.setText(DateUtils.getUTCTime(taskTrailList.get(position).getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"));
        holder.tvWhoName.setText(taskTrailList.get(position).getCreatedBy());
        holder.tvStartTime.setText(DateUtils.getUTCTime(taskTrailList.get(position).getStart(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm"));
        holder.tvEndTime.setText(DateUtils.getUTCTime(taskTrailList.get(position).getEnd(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm"));
        // Progress is shown as a number with a percent sign, so 40 becomes 40%.
        holder.tvProgress.setText(taskTrailList.get(position).getProgress()+"%");
        holder.tvTotalTime.setText(DateUtils.getTimeBetween(taskTrailList.get(position).getStart(), taskTrailList.get(position).getEnd(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));

        String audioUrl = taskTrailList.get(position).getAudioUrl();
        // Rows without an audio URL hide the whole audio block; visibility is set on both branches
        // so a recycled row does not keep another row's state.
        if(audioUrl != null && !audioUrl.isEmpty()) {
            holder.llAudioLayout.setVisibility(View.VISIBLE);
            // The file name is everything after the last slash, so a URL ending in /logs/a1.mp3
            // gives a1.mp3; with no slash lastIndexOf returns -1 and the whole string is kept.
            String fileName = audioUrl.substring(audioUrl.lastIndexOf("/")+1);
            holder.tvAudioName.setText("Audio File: "+fileName);

            // Only the row equal to musicSelectedPosition while isPlaying is true gets iv_play;
            // every other audio row gets iv_pause.
            if(musicSelectedPosition == position && isPlaying)
                holder.ivPlayPause.setImageResource(R.drawable.iv_play);
            else
                holder.ivPlayPause.setImageResource(R.drawable.iv_pause);
        }else{
            holder.llAudioLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return taskTrailList.size();
    }

    class TimeLogViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvWhoName, tvStartTime, tvEndTime, tvTotalTime, tvProgress;
        private TextView tvAudioName;
        private ImageView ivPlayPause;
        private RelativeLayout llAudioLayout;

        public TimeLogViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tv_date);
            tvWhoName = itemView.findViewById(R.id.tv_who_name);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvAudioName = itemView.findViewById(R.id.tv_audio_name);
            ivPlayPause = itemView.findViewById(R.id.iv_play_pause);
            llAudioLayout = itemView.findViewById(R.id.ll_audio_layout);

            ivPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is stored before the listener is called, but icons
                    // change only when the host later calls updatePlayingPosition.
                    musicSelectedPosition = getAdapterPosition();
                    onAudioClickListener.onAudioClick(taskTrailList.get(musicSelectedPosition).getAudioUrl(), musicSelectedPosition);
                }
            });
        }
    }

    /**
     * Receives the audio URL and adapter position of the row whose play or pause control was
     * tapped.
     */
    public interface OnAudioClickListener {

        void onAudioClick(String audioUrl, int position);
    }
}
