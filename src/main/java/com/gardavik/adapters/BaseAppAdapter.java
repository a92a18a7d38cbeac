/*
 * Base RecyclerView adapter whose getLastSelectedItem returns null unless a subclass overrides it.
 */
package com.gardavik.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Object getLastSelectedItem() {
        return null;
    }
}
