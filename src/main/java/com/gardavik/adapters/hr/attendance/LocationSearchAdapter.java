/*
 * Lists locations by store name for a search screen. Tapping a row calls
 * SearchEventListener.searchEvent with the constant 1, followed by that row's site id and store
 * name. The adapter holds only the list and the listener and keeps no selection state.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.hr.LocationModel;

import java.util.ArrayList;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.LocationSearchViewHolder> {

    private Context        context;
    private ArrayList<LocationModel> locationList;
    /**
     * Must be non-null, because the row click handler calls it without checking.
     */
    private SearchEventListener searchEventListener;

    class LocationSearchViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public LocationSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);

            // The handler is registered once per holder, not on each bind. It therefore looks up
            // the item by the holder's current adapter position when the click happens.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the site id and the store name are read from the same item at the
                    // current position, so the listener receives a matching pair.
                    searchEventListener.searchEvent(1,locationList.get(getAdapterPosition()).getSiteId(),locationList.get(getAdapterPosition()).getStoreName());
                }
            });
        }
    }

    public LocationSearchAdapter(Context context, ArrayList<LocationModel> locationList, SearchEventListener searchEventListener) {
        this.context = context;
        this.locationList = locationList;
        this.searchEventListener = searchEventListener;
    }

    @NonNull
    @Override
    public LocationSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_search_name,parent,false);
        return new LocationSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationSearchViewHolder holder, int position) {
          // Only the store name is bound. The site id is used only when the row is clicked.
          holder.tvName.setText(locationList.get(position).getStoreName());
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }
}
