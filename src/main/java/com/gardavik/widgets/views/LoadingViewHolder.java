/*
 * Wraps an already inflated footer view for RecyclerView, adding no fields or behaviour.
 */
package com.gardavik.widgets.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the "loading more" footer row of a paged list (row_loading_more); it has nothing to
 * bind.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public LoadingViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
