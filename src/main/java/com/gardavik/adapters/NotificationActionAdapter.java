/*
 * Shows a list of notification actions, each row giving a person's name and designation in
 * capitalised form along with a contact line. The adapter keeps its own copy of the list, which
 * setActions replaces wholesale before redrawing every row. Tapping a row's call icon reports the
 * previous and current tapped positions to the selection listener.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.NotificationAction;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationActionAdapter extends RecyclerView.Adapter<NotificationActionAdapter.ViewHolder> {

    public static final String TAG = "com.gardavik.adapters.NotificationActionAdapter";
    /**
     * Position of the most recent call-icon tap, starting at -1. It is sent to the listener as the
     * previous selection and is updated only after the listener returns.
     */
    private int lastSelection = -1;

    private Context context;
    private ArrayList<NotificationAction> notificationActions;
    private OnItemSelectionListener onItemSelectionListener;

    public NotificationActionAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.notificationActions = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView = LayoutInflater.from(context).inflate(R.layout.row_notification_actions, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NotificationAction notificationAction = notificationActions.get(position);

        // The name goes through "%s" formatting only, so apart from capitalisation it appears
        // unchanged.
        holder.tvHeader.setText(String.format(Locale.getDefault(), "%s", StringUtils.toCapWordSentence(notificationAction.getName())));
        holder.tvExtra.setText(String.format(Locale.getDefault(), "Designation - %s", StringUtils.toCapWordSentence(notificationAction.getDesignation())));
        // This contact text is set on every bind, but tvExtra2 is hidden when each holder is
        // created.
        holder.tvExtra2.setText(String.format(Locale.getDefault(), "Contact - %s", notificationAction.getContact()));
    }

    @Override
    public int getItemCount() {
        return notificationActions.size();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not affect the rows. Passing null leaves the list empty. Every row is then redrawn.
     */
    public void setActions(List<NotificationAction> notificationActions) {
        this.notificationActions.clear();
        if (notificationActions != null) {
            this.notificationActions.addAll(notificationActions);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1, as
     * ArrayList.get does.
     */
    public NotificationAction getItemAt(int position) {
        return notificationActions.get(position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader;
        private TextView tvExtra;
        private TextView tvExtra2;
        private ImageView ivCall;

        public ViewHolder(View itemView) {
            super(itemView);

            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);
            tvExtra2 = itemView.findViewById(R.id.tv_notification_extra2);
            ivCall = itemView.findViewById(R.id.iv_call);

            // Only the call icon is clickable, not the whole row. Taps are ignored when no
            // listener was given.
            ivCall.setOnClickListener(v -> {

                if (onItemSelectionListener == null) {
                    return;
                }

                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) if the holder has no
                // current adapter position at the time of the tap.
                onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());

                lastSelection = getAdapterPosition();
            });

            ViewUtils.hideViews(tvExtra2);

        }
    }
}
