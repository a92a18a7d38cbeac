/*
 * Shows a list of FileModel rows, each with a name, an optional extra line and an optional delete
 * icon, reading each model by the holder's adapter position. Tapping delete removes the model from
 * the caller's list at once, notifies the RecyclerView and logs the removed path. Tapping the row
 * forwards its position to the OnFileActionListener for viewing. Removal does not call the
 * listener, so the caller learns of it only through its own list, which this adapter changes.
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
import com.gardavik.listeners.OnFileActionListener;
import com.gardavik.models.FileModel;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class FilesInsideActivityAdapter extends RecyclerView.Adapter<FilesInsideActivityAdapter.ViewHolder> {

    /**
     * Log tag: the class's fully qualified name.
     */
    public static final String TAG = FilesInsideActivityAdapter.class.getName();

    private Context context;
    private ArrayList<FileModel> fileModels;
    private RecyclerView recyclerView;
    /**
     * Fixed at construction and applied to every row on each bind.
     */
    private boolean shouldShowDeleteOption;
    private OnFileActionListener onFileActionListener;

    /**
     * The RecyclerView is passed in and kept by the adapter.
     */
    public FilesInsideActivityAdapter(Context context, ArrayList<FileModel> fileModels, RecyclerView recyclerView, boolean shouldShowDeleteOption, OnFileActionListener onFileActionListener) {
        this.context = context;
        this.fileModels = fileModels;
        this.recyclerView = recyclerView;
        this.shouldShowDeleteOption = shouldShowDeleteOption;
        this.onFileActionListener = onFileActionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_files_inside_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Reads the model by the holder's adapter position instead of the position argument;
        // during a normal bind both are the same index.
        int adapterPosition = holder.getAdapterPosition();

        String fileName = fileModels.get(adapterPosition).getFileName();
        String fileExtra = fileModels.get(adapterPosition).getExtraFileInfo();

        holder.tvFileName.setText(fileName);

        // An empty extra string hides the field. A non-empty one sets the text and makes the
        // field visible again, so a recycled row hidden earlier is shown. A null value
        // throws here.
        if (fileExtra.isEmpty())
            ViewUtils.hideViews(holder.tvFileExtra);
        else {
            holder.tvFileExtra.setText(fileExtra);
            holder.tvFileExtra.setVisibility(View.VISIBLE);
        }

        // Delete icon visibility is set on every bind, so recycled rows always match the
        // constructor flag.
        ViewUtils.toggleViewVisibility(shouldShowDeleteOption, holder.ivFileDelete);
    }

    @Override
    public int getItemCount() {
        return fileModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFileName, tvFileExtra;
        ImageView ivFileDelete;

        public ViewHolder(View view) {
            super(view);

            tvFileName = view.findViewById(R.id.tv_file_name);
            tvFileExtra = view.findViewById(R.id.tv_file_extra);
            ivFileDelete = view.findViewById(R.id.iv_file_delete);
            ivFileDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION (-1) means the row has no current index, as while it is being
                    // removed; indexing the list with it would throw, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    String filePath = deleteImage(position);
                    // The removed path is only logged, at error level; no listener hears of the
                    // delete.
                    Log.e(TAG, "onFileDeleted: " + filePath);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFileActionListener != null) {
                        // Only the position is sent, so the listener must read the file from the
                        // same list this adapter holds.
                        onFileActionListener.onFileViewRequest(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Removes the item at the position and returns its file path. Steps: remove the model, then
     * notify; the RecyclerView removes the row's view itself. The position is a list index.
     */
    private String deleteImage(int position) {
        // remove(int) returns the removed model, so its path is read from it directly; with three
        // files, removing index 1 moves the former index 2 to index 1.
        String deletedFilePath = fileModels.remove(position).getFilePath();
        // Notifying after the list change keeps the adapter's count and the RecyclerView's rows in
        // step, and the positions of later holders shift down by one.
        notifyItemRemoved(position);
        return deletedFilePath;
    }
}
