/*
 * Fills a RecyclerView with a fixed number of rows from the row_hr_notification layout. Binding
 * sets nothing, so each row shows the layout exactly as inflated and no data is supplied.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public class HRNotificationRecyclerAdapter extends RecyclerView.Adapter<HRNotificationRecyclerAdapter.NotificationViewHolder> {

    private Context context;

    public HRNotificationRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The item count is a constant, so the list always has ten rows.
        return 10;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        public NotificationViewHolder(View itemView) {
            super(itemView);
        }
    }
}
