/*
 * Lists brochure files, showing each file's real name and reporting taps on its view icon to an
 * OnListItemSelectionListener by position. The list passed in is held, not copied, so clear
 * empties the caller's list too. When the list is empty at the moment a holder is created, a
 * row_empty_info layout is inflated instead of row_brochures.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.BrochureFileModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BrochuresAdapter extends RecyclerView.Adapter<BrochuresAdapter.ViewHolder> {

    private static final String TAG = "BrochuresAdapter";
    /**
     * The empty list created here is replaced by whatever list the constructor receives.
     */
    private List<BrochureFileModel> brochureFileModelList = new ArrayList<>();
    private Context context;
    private OnListItemSelectionListener listener;

    public BrochuresAdapter(Context context, OnListItemSelectionListener listener,
                            List<BrochureFileModel> brochureFileModelList) {
        this.context = context;
        this.listener = listener;
        this.brochureFileModelList = brochureFileModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.d(TAG, "onCreateViewHolder");

        if (getItemCount() == 0) {
            Log.d(TAG, "onCreateViewHolder : row_empty_info");
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_empty_info, parent, false));
        } else {
            Log.d(TAG, "onCreateViewHolder : row_diesel_list");
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_brochures, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvFileName.setText(StringUtils.getValidString(brochureFileModelList.get(position).getFileRealName()));

        // The position is read when the icon is tapped, not when the row is bound, so rows that
        // have moved report their current index. A row no longer in the adapter reports
        // RecyclerView.NO_POSITION (-1). With a null listener the tap does nothing.
        holder.ivViewFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return brochureFileModelList.size();
    }

    /**
     * No change notification is sent here, so the RecyclerView keeps showing the old rows until
     * the adapter's owner notifies it.
     */
    public void clear() {
        brochureFileModelList.clear();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivViewFile;
        private TextView tvFileName;

        ViewHolder(View itemView) {
            super(itemView);

            ivViewFile = (ImageView) itemView.findViewById(R.id.iv_asset_brochure_view);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_asset_brochure_file_name);
        }
    }

    public interface OnListItemSelectionListener {
        void onItemSelected(int position);
    }
}
