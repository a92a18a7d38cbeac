/*
 * Lists notifications in a RecyclerView. Each row shows the push number and last status, the
 * department and site, who last updated it and when, and a badge driven by the notification's new
 * flag. setNotifications sorts the given list with SortUtils.NotificationsSort, replaces the
 * adapter's contents with it and redraws all rows. getItemAt lets callers map a tapped position
 * back to its Notification. A click on a row reports the previously tapped position and the
 * current one to the OnItemSelectionListener, then stores the current one for the next click.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.Notification;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.SortUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private static final String TAG = "com.gardavik.adapters.NotificationsAdapter";
    private OnItemSelectionListener onItemSelectionListener;
    private ArrayList<Notification> notifications;
    private Context context;
    /**
     * Last tapped adapter position, starting at -1 so the first click reports -1 as the previous
     * selection.
     */
    private int lastSelection = -1;

    public NotificationsAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        notifications = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notifications, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        holder.tvHeader.setText(String.format(Locale.getDefault(), "%d - %s", notification.getPushNumber(), notification.getPushLastStatus()));
        holder.tvSubheader.setText(String.format(Locale.getDefault(), "%s - %s", notification.getDepartmentName(), notification.getSiteName()));
        holder.tvExtra.setText(String.format(Locale.getDefault(), "By %s (%s) on %s", StringUtils.toCapWordSentence(notification.getStatusUpdatedByName()), StringUtils.toCapWordSentence(notification.getStatusUpdatedByDesig()), notification.getStatusUpdatedOnAt()));
        // Called on every bind, so a recycled row gets the badge state of its current notification
        // rather than that of the one it showed before.
        ViewUtils.toggleViewVisibility(notification.isNewNotification(), holder.tvBadge);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void setNotifications(List<Notification> notifications) {
        Collections.sort(notifications, new SortUtils.NotificationsSort());
        this.notifications.clear();
        // Clearing and refilling keeps the same list object that the bind and count methods read
        // from; the line above has already sorted the caller's list in place.
        this.notifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public Notification getItemAt(int position) {
        return notifications.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHeader;
        private TextView tvSubheader;
        private TextView tvExtra;
        private TextView tvBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvSubheader = itemView.findViewById(R.id.tv_notification_subheader);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);
            tvBadge = itemView.findViewById(R.id.tv_notification_badge);

            itemView.setOnClickListener(view -> {
            	onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                lastSelection = getAdapterPosition();
            });
        }
    }
}
