/*
 * Shows sites as selectable cards with their requisition, indent, PO and MRN figures, and filters
 * them by site name. originalModels keeps the full list while adapterModels holds the rows
 * currently shown; both are built from the same StoreSiteModel objects, so a selected flag set
 * through one is seen in the other. Selection is single: lastSelection indexes adapterModels,
 * notifySelection clears the previous pick before marking the new one, and filterSites recomputes
 * lastSelection for the filtered rows. onBindViewHolder colours each card from the model's
 * selected flag, so a change of selection only needs the affected rows re-bound.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class SitesAdapter extends BaseLoadMoreAdapter {

    public static final String TAG = "com.gardavik.adapters.SitesAdapter";
    private OnItemSelectionListener onItemSelectionListener;
    private ArrayList<StoreSiteModel> adapterModels;
    private ArrayList<StoreSiteModel> originalModels;
    private Context context;
    private int lastSelection;

    /**
     * Both lists are shallow copies, so later changes to the caller's list do not alter the rows,
     * but the site objects themselves are shared. If several sites arrive selected, the loop
     * leaves lastSelection at the last of them.
     */
    public SitesAdapter(Context context, ArrayList<StoreSiteModel> models, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.originalModels = new ArrayList<>(models);
        this.adapterModels = new ArrayList<>(models);
        this.onItemSelectionListener = onItemSelectionListener;
        lastSelection = -1;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isSelected())
                lastSelection = i;
        }
    }
    
    public void filterSites(String s) {
        adapterModels.clear();
        // lastSelection indexes adapterModels, so it has to follow the filtered list
        lastSelection = -1;
        for (int i = 0; i < originalModels.size(); i++) {
            // Case-insensitive substring match; an empty filter string matches every site and so
            // restores the full list.
            if (originalModels.get(i).getSitename().toLowerCase().contains(s.toLowerCase())) {
                adapterModels.add(originalModels.get(i));
                if (originalModels.get(i).isSelected())
                    lastSelection = adapterModels.size() - 1;
            }
        }
        
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sites, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        StoreSiteModel site = adapterModels.get(position);
        // The site name view is in this list too, and the colours set just below replace its
        // colour, so this call must stay before them.
        setTextColor(site.isSelected(), viewHolder.itemView.findViewById(R.id.tv_labelRequisitions),viewHolder.itemView.findViewById(R.id.tv_labelIndents),
                viewHolder.itemView.findViewById(R.id.tv_labelPos),viewHolder.itemView.findViewById(R.id.tv_labelMrns),viewHolder.tvSiteName,viewHolder.tvRequisitions
                ,viewHolder.tvIndents,viewHolder.tvPOs, viewHolder.tvMRNs);
        if(site.isSelected()){
            viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.tvSiteName.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }else {
            viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.tvSiteName.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
        StringUtils.setText(viewHolder.tvSiteName, site.getSitename());
        StringUtils.setText(viewHolder.tvRequisitions, site.getRequisitions());
        StringUtils.setText(viewHolder.tvIndents, site.getIndents());
        StringUtils.setText(viewHolder.tvPOs, site.getPos());
        StringUtils.setText(viewHolder.tvMRNs, site.getMrns());

    }

    /**
     * Overrides the base class hook with no action, so a load-more signal changes nothing in this
     * adapter.
     */
    @Override
    public void notifyLoadingMore(boolean loadMore) {

    }
    private void setTextColor(boolean selected,TextView... textViews){

        for(TextView textView:textViews){
            textView.setTextColor(selected?context.getResources().getColor(R.color.colorWhite):context.getResources().getColor(R.color.colorText));
        }
    }

    @Override
    public int getItemCount() {
        return adapterModels.size();
    }

    @Override
    public void notifySelection(int selection) {
        removeLastSelection();
        adapterModels.get(selection).setSelected(true);
        notifyItemChanged(selection);
        lastSelection = selection;
    }

    @Override
    public void removeLastSelection() {
        // Clears only when a selection is recorded and that site is still flagged, so a second
        // call, or a call after a filter has dropped the selected site, does nothing.
        if (lastSelection != -1 && adapterModels.get(lastSelection).isSelected()) {
            adapterModels.get(lastSelection).setSelected(false);
            notifyItemChanged(lastSelection);
            lastSelection = -1;
        }
    }

    public StoreSiteModel getItemAt(int position) {
        return adapterModels.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSiteName;
        TextView tvRequisitions;
        TextView tvIndents;
        TextView tvPOs;
        TextView tvMRNs;
        MaterialCardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.root);
            tvMRNs = itemView.findViewById(R.id.tv_mrns);
            tvSiteName = itemView.findViewById(R.id.tv_site);
            tvRequisitions = itemView.findViewById(R.id.tv_requisitions);
            tvIndents = itemView.findViewById(R.id.tv_indents);
            tvPOs = itemView.findViewById(R.id.tv_pos);
            itemView.setOnClickListener(view -> {
            	// notifySelection updates lastSelection first, so the listener gets the new
            	// position in both arguments: after tapping row 1 and then row 3, the second call
            	// passes (3, 3).
            	notifySelection(getAdapterPosition());
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
            });
        }
    }
}
