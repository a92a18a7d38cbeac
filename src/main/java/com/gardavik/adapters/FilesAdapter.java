/*
 * Lists file paths as rows that show each file's name, with an optional delete icon and a
 * separator between rows. Taps on a row or on its delete icon go by adapter position to the
 * listener given for each, when that listener is set.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> filePaths;
    private OnItemSelectionListener onItemSelectionListener;
    private FileManager.OnFileDeleteListener onFileDeleteListener;
    /**
     * Off by default; setShowDelete only stores the flag, so rows already on screen change only
     * when they are bound again, for example after a notify call.
     */
    private boolean showDelete;

    public FilesAdapter(Context context,
                        ArrayList<String> filePaths,
                        OnItemSelectionListener onItemSelectionListener,
                        FileManager.OnFileDeleteListener onFileDeleteListener) {
        this.context = context;
        this.filePaths = filePaths;
        this.onItemSelectionListener = onItemSelectionListener;
        this.onFileDeleteListener = onFileDeleteListener;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_files, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ViewUtils.toggleViewVisibility(showDelete, holder.ivDeleteImage);
        // The separator shows under every row but the last: with three paths, positions 0 and 1
        // show it and position 2 hides it.
        ViewUtils.toggleViewVisibility(position != (filePaths.size()-1), holder.separator);

        // The row shows the name FileUtils derives from the stored path, not the path itself.
        holder.tvFileName.setText(FileUtils.getFileRealName(filePaths.get(position)));
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDeleteImage;
        TextView tvFileName;
        View separator;

        public ViewHolder(View view) {
            super(view);

            ivDeleteImage = view.findViewById(R.id.iv_file_delete);

            tvFileName = view.findViewById(R.id.tv_file_name);
            separator = view.findViewById(R.id.separator);

            view.setOnClickListener(v -> {
                if (onItemSelectionListener != null) {
                    // The first argument is always -1 here; the second is the row's current
                    // adapter position.
                    onItemSelectionListener.onItemSelected(-1, getAdapterPosition());
                }
            });

            ivDeleteImage.setOnClickListener(v -> {
                if (onFileDeleteListener != null) {
                    // Deletion is left to the listener, which gets only the position; the adapter
                    // does not change its own list here.
                    onFileDeleteListener.onFileDelete(getAdapterPosition());
                }
            });
        }
    }
}
