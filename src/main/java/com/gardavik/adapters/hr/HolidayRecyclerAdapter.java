/*
 * Shows a fixed list of twelve row_hr_holiday rows in a RecyclerView, each labelled only with its
 * one-based number.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public class HolidayRecyclerAdapter extends RecyclerView.Adapter<HolidayRecyclerAdapter.HolidayViewHolder> {

    private Context context;

    public HolidayRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_holiday, parent, false);
        return new HolidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HolidayViewHolder holder, int position) {
        // Prefixing "" builds a String; passing the int alone would call TextView.setText(int),
        // which treats it as a string resource id. Position 0 shows "1" and position 11 shows
        // "12".
        holder.tvNumber.setText("" + (position + 1));
    }

    @Override
    public int getItemCount() {
        // Because the count is constant, positions always run from 0 to 11.
        return 12;
    }

    class HolidayViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;

        public HolidayViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
        }
    }
}
