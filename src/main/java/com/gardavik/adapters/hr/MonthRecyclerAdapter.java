/*
 * Displays a list of month numbers as month names and marks one row as selected by drawing its
 * text in black, with the other rows in dark gray. Selection starts at the first row,
 * resetSelection clears it, and a tap on a row moves it there and reports that row's month number
 * to the listener. If the listener is null, a tap changes nothing, not even the highlight.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.utils.Utils;

import java.util.ArrayList;

public class MonthRecyclerAdapter extends RecyclerView.Adapter<MonthRecyclerAdapter.MonthViewHolder> {

    private Context context;
    private ArrayList<Integer> monthList;
    /**
     * Holds an index into monthList, not a month value; it starts at 0 so the first row is
     * highlighted before any tap, and -1 means no row is selected.
     */
    private int selectedPosition = 0;
    private OnMonthSelectedListener onMonthSelectedListener;

    public MonthRecyclerAdapter(Context context, ArrayList<Integer> monthList,
                                OnMonthSelectedListener onMonthSelectedListener) {
        this.context = context;
        this.monthList = monthList;
        this.onMonthSelectedListener = onMonthSelectedListener;
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_month, viewGroup, false);
        return new MonthViewHolder(view);
    }

    /**
     * -1 matches no position in onBindViewHolder, so after the full redraw every row is dark gray.
     */
    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder monthViewHolder, int position) {
        monthViewHolder.monthName.setText(Utils.getMonthName(monthList.get(position)));
        // With selectedPosition 2, only the third row is drawn black; every other row is set to
        // dark gray explicitly, so recycled views do not keep a black colour.
        if (selectedPosition == position) {
            monthViewHolder.monthName.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            monthViewHolder.monthName.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
        }
    }

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {

        private TextView monthName;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            monthName = itemView.findViewById(R.id.tv_month_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMonthSelectedListener != null) {
                        // The position is read when the tap happens, so it points at the row this
                        // holder currently shows.
                        selectedPosition = getAdapterPosition();
                        onMonthSelectedListener.onMonthSelected(monthList.get(getAdapterPosition()));
                        // A full redraw is needed so the previously selected row is rebound and
                        // turns dark gray, as well as the new one turning black.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Receives the month value stored in the list at the tapped row, not the row index.
     */
    public interface OnMonthSelectedListener {
        void onMonthSelected(int month);
    }

}
