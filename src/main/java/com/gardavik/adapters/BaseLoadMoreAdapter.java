/*
 * Selection adapter that also makes each subclass implement notifyLoadingMore for a loading-more
 * flag.
 */
package com.gardavik.adapters;

public abstract class BaseLoadMoreAdapter extends BaseSelectionAdapter {
    public abstract void notifyLoadingMore(boolean value);
}
