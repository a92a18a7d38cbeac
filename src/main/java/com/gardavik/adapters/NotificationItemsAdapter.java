/*
 * Shows the material items of a notification, each row giving the material name, its category, its
 * asset code and a quantity followed by its unit. The quantity depends on the pushType given at
 * construction, which is passed to getDisplayQuantity on every bind. Items are copied in through
 * setItems, and row taps report the previous and current positions to the selection listener.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.NotificationItem;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationItemsAdapter extends RecyclerView.Adapter<NotificationItemsAdapter.ViewHolder> {

    public static final String TAG = NotificationActionAdapter.class.getCanonicalName();
    /**
     * Last tapped position, starting at -1. It is passed to the listener as the previous
     * selection, then replaced with the new position.
     */
    private int lastSelection = -1;
    /**
     * Fixed for the adapter's lifetime. It decides which quantity getDisplayQuantity returns for
     * every row.
     */
    private int pushType;

    private Context context;
    private ArrayList<NotificationItem> notificationItems;
    private OnItemSelectionListener onItemSelectionListener;

    public NotificationItemsAdapter(Context context, int pushType, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.pushType = pushType;
        this.notificationItems = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView = LayoutInflater.from(context).inflate(R.layout.row_notification_items, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NotificationItem notificationItem = notificationItems.get(position);

        holder.tvHeader.setText(notificationItem.getMaterialName());
        // Category and asset code are each written with a header label and "-" through
        // StringUtils.
        StringUtils.setText(holder.tvExtra, StringUtils.asStringWithHeader("Category", "-", notificationItem.getCategory()));
        StringUtils.setText(holder.tvExtra2, StringUtils.asStringWithHeader("Asset Code", "-", notificationItem.getAssetCode()));
        // getDisplayQuantity(pushType) must not return null, since doubleValue() is called on its
        // result.
        StringUtils.setText(holder.tvExtra3, StringUtils.asStringWithFooter(notificationItem.getDisplayQuantity(pushType).doubleValue(), notificationItem.getUnit()));
    }

    /**
     * Clears the list and copies in the given items, or leaves the list empty when given null,
     * then redraws every row.
     */
    public void setItems(List<NotificationItem> notificationItems) {
        this.notificationItems.clear();
        if (notificationItems != null) {
            this.notificationItems.addAll(notificationItems);
        }
        notifyDataSetChanged();
    }

    public NotificationItem getItemAt(int position) {
        return notificationItems.get(position);
    }

    @Override
    public int getItemCount() {
        return notificationItems.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader;
        private TextView tvExtra;
        private TextView tvExtra2;
        private TextView tvExtra3;

        public ViewHolder(View itemView) {
            super(itemView);

            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);
            tvExtra2 = itemView.findViewById(R.id.tv_notification_extra2);
            tvExtra3 = itemView.findViewById(R.id.tv_notification_extra3);

            // Unlike NotificationActionAdapter, the whole row is the click target here. Taps are
            // ignored when no listener was supplied.
            itemView.setOnClickListener(v -> {

                if (onItemSelectionListener == null) {
                    return;
                }

                onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());

                lastSelection = getAdapterPosition();
            });
        }
    }
}
