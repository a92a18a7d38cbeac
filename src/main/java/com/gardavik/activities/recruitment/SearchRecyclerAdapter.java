/*
 * Binds a list of InterviewerModel names into rows and reports a tapped row's id and name to the
 * SearchEventListener supplied by the caller. The list is kept by reference, so the caller must
 * call a notify method after changing it.
 */
package com.gardavik.activities.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.SearchViewHolder> {

    private Context context;
    private ArrayList<InterviewerModel> nameList;
    private SearchEventListener searchEventListener;

    public SearchRecyclerAdapter(Context context, ArrayList<InterviewerModel> nameList, SearchEventListener searchEventListener){
        this.context=context;
        this.nameList=nameList;
        this.searchEventListener=searchEventListener;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.row_search_name,parent,false);
        return new SearchViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // Only the name is shown; the other InterviewerModel fields are not bound.
        holder.tvName.setText(nameList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{

        TextView tvName;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tvName =itemView.findViewById(R.id.tv_name);

            // The listener is set once per holder and looks up the row at tap time through
            // getAdapterPosition, so it reports the row that is currently bound rather than the
            // one present at creation; every tap sends event type 1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEventListener.searchEvent(1,nameList.get(getAdapterPosition()).getId(),nameList.get(getAdapterPosition()).getName());
                }
            });
        }
    }
}
