/*
 * Shows a RecyclerView list of mess plates, one row per model, with each row giving the plate's
 * name and count; the list is read straight from the caller's ArrayList.
 */
package com.gardavik.adapters.mess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.mess.MessPlatesModel;

import java.util.ArrayList;

public class MessPlatesRecyclerAdapter extends RecyclerView.Adapter<MessPlatesRecyclerAdapter.MessPlatesViewHolder> {

    private Context context;
    /**
     * Held by reference; after the caller changes this list, it must notify the adapter for rows
     * to redraw.
     */
    private ArrayList<MessPlatesModel> platesArrayList;

    public MessPlatesRecyclerAdapter(Context context, ArrayList<MessPlatesModel> platesArrayList) {
        this.context = context;
        this.platesArrayList = platesArrayList;
    }

    @Override
    public MessPlatesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params, but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_mess_plates, viewGroup, false);
        return new MessPlatesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessPlatesViewHolder messPlatesViewHolder, int i) {
        // Binding reads the model at the given position afresh each time, so recycled holders
        // carry no leftover state between rows.
        messPlatesViewHolder.tvName.setText(platesArrayList.get(i).getName());
        messPlatesViewHolder.tvCount.setText(platesArrayList.get(i).getCount());
    }

    @Override
    public int getItemCount() {
        return platesArrayList.size();
    }

    class MessPlatesViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvCount;
        public MessPlatesViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
