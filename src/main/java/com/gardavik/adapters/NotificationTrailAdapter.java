/*
 * Shows notification status-trail entries in a RecyclerView, one row per entry with its last push
 * status and who updated it and when. setNotifications sorts the incoming list with
 * SortUtils.NotificationTrailSort, copies it into the adapter's own list and redraws every row.
 * onBindViewHolder then reads rows by position from that copy. Taps go to the
 * OnItemSelectionListener as a pair of previous and current positions, and the adapter remembers
 * the last tapped position between clicks.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.pojos.NotificationTrail;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.SortUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NotificationTrailAdapter extends RecyclerView.Adapter<NotificationTrailAdapter.ViewHolder> {

    public static final String TAG = NotificationActionAdapter.class.getCanonicalName();
    private OnItemSelectionListener onItemSelectionListener;
    private ArrayList<NotificationTrail> notificationTrails;
    /**
     * Position of the previously tapped row, -1 until the first tap; it lives on the adapter, so
     * it is shared by every ViewHolder and spans all rows.
     */
    private int lastSelection = -1;
    private Context context;

    public NotificationTrailAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        notificationTrails = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notification_trails, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationTrailAdapter.ViewHolder holder, int position) {
        NotificationTrail notificationTrail = notificationTrails.get(position);
        // String.format with %s turns a null status into the text "null" rather than throwing.
        holder.tvHeader.setText(String.format(Locale.getDefault(), "%s", notificationTrail.getPushLastStatus()));
        holder.tvExtra.setText(String.format(Locale.getDefault(), "By %s (%s) on %s", StringUtils.toCapWordSentence(notificationTrail.getStatusUpdatedByName()), StringUtils.toCapWordSentence(notificationTrail.getStatusUpdatedByDesig()), notificationTrail.getStatusUpdatedOnAt()));
    }

    public void setNotifications(List<NotificationTrail> notifications) {
        // Collections.sort reorders the caller's list in place before its elements are copied, so
        // the caller sees the sorted order too.
        Collections.sort(notifications, new SortUtils.NotificationTrailSort());
        this.notificationTrails.clear();
        this.notificationTrails.addAll(notifications);
        notifyDataSetChanged();
    }

    public NotificationTrail getItemAt(int position) {
        return notificationTrails.get(position);
    }

    @Override
    public int getItemCount() {
        return notificationTrails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHeader;
        private TextView tvExtra;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);

            itemView.setOnClickListener(view -> {
                if (onItemSelectionListener == null)
                    return;
                // The old position is reported before it is overwritten: after tapping row 2 and
                // then row 0, the listener receives (-1, 2) and then (2, 0).
                onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                lastSelection = getAdapterPosition();
            });
        }
    }
}
