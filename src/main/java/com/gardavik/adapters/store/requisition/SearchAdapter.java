/*
 * Backs a single-choice search list of SearchModel entries. Each typed setter replaces the whole
 * list with one kind of search result. A tap reports the previous and new positions to the
 * listener, then setSelection clears the old model's selected flag and sets the new one, redrawing
 * both rows. The selected state lives in the models, so onBindViewHolder draws the highlight from
 * the model, and previousSelectionPosition holds the index that is currently highlighted.
 */
package com.gardavik.adapters.store.requisition;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemHolder> {
    public static final String TAG = SearchAdapter.class.getName();

    private Context context;
    private ArrayList<SearchModel> searchModels;
    /**
     * Starts at -1 for no selection; the setters do not reset it, so setSelection checks that it
     * is still within the list before using it.
     */
    private int previousSelectionPosition;
    private OnItemSelectionListener itemSelectionListener;

    public SearchAdapter(Context context, OnItemSelectionListener listener) {
        this.context = context;
        searchModels = new ArrayList<>();
        itemSelectionListener = listener;
        previousSelectionPosition = -1;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_item_search, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        SearchModel model = searchModels.get(position);
        // The title gets "-" as its fallback text, and the subtitle is passed without one.
        itemHolder.setText(model.getTitle(), model.getSubTitle());

        // The highlight is drawn from the model's flag on every bind, so recycled rows show the
        // right state.
        if (model.isSelected()) {
            itemHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark_alpha22));
            // The text colours are changed only on API 23 and up, matching the unselected branch,
            // whose one-argument setTextAppearance needs API 23; older devices change only the
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemHolder.tvItemName.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                itemHolder.tvItemSubName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            itemHolder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Applying the text appearances resets the colours that the selected branch set on
                // this recycled view.
                itemHolder.tvItemName.setTextAppearance(R.style.AppTextAppearance_Priority2);
                itemHolder.tvItemSubName.setTextAppearance(R.style.AppTextAppearance_Priority3);
            }
        }
    }

    @Override
    public int getItemCount() {
        return searchModels.size();
    }

    /**
     * The setters differ only in element type, because a List of a subtype is not a
     * List<SearchModel>, while addAll accepts any collection of subtypes; null leaves the list
     * empty.
     */
    public void setHoDModels(List<HodSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setIssuerModels(List<IssuerSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setStoreModels(List<ChainageSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setCivilModels(List<CivilSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setCivilBrandModels(List<CivilBrandSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setHeaModels(List<HeaSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setDieselModels(List<DieselSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setAssetCategoryModels(List<AssetCategorySearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setAssetModels(List<AssetSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setAssetPartModels(List<AssetPartSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public void setLubricantNameModels(List<LubricantNameSearchModel> models) {
        searchModels.clear();
        if (models != null) searchModels.addAll(models);
        notifyDataSetChanged();
    }

    public SearchModel getItemAt(int position) {
        return searchModels.get(position);
    }

    /**
     * For example, with previous selection 2 and a tap on row 5, row 2 is unselected and redrawn,
     * row 5 is selected and redrawn, and previousSelectionPosition becomes 5.
     */
    private void setSelection(int position) {
        // Skipped when nothing is selected yet, or when the list has since been replaced with one
        // too short to hold the old index.
        if (previousSelectionPosition != -1 && previousSelectionPosition < searchModels.size()) {
            searchModels.get(previousSelectionPosition).setSelected(false);
            notifyItemChanged(previousSelectionPosition);
        }

        // Not range-checked here; the click handler filters out NO_POSITION before calling.
        searchModels.get(position).setSelected(true);
        notifyItemChanged(position);
        previousSelectionPosition = position;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        private TextView tvItemSubName;

        public ItemHolder(View itemView) {
            super(itemView);
            tvItemName = (TextView) itemView.findViewById(R.id.tv_title);
            tvItemSubName = (TextView) itemView.findViewById(R.id.tv_subTitle);

            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition() returns NO_POSITION when the row has been removed or the
                // layout is pending, and using it would index the list at -1.
                if (position == RecyclerView.NO_POSITION) return;
                // Called before setSelection so the listener still sees the old position; the
                // listener is called without a null check, so the constructor must receive one.
                itemSelectionListener.onItemSelected(previousSelectionPosition, position);
                setSelection(position);
            });
        }

        public void setText(String itemName, String itemSubName) {
            StringUtils.setText(tvItemName, itemName, "-");
            StringUtils.setText(tvItemSubName, itemSubName);
        }
    }
}
