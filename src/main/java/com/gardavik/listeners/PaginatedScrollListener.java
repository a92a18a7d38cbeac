/*
 * Tracks the adapter's item count across scroll events so that pages are requested one at a time:
 * a request sets loading, a later rise in the count clears it, and a drop in the count resets the
 * page number. onScrolled calls onLoadMore only while scrolling down and not loading, so the
 * subclass must add rows before the next request is allowed.
 */
package com.gardavik.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for endless lists: when the user scrolls within a few rows of the end and the
 * list has grown since the last request, it asks the subclass for the next page.
 */
public abstract class PaginatedScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows may remain below the last visible one before the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so that the first rows to arrive, not a scroll, end the initial load; after each
     * request it stays true until the count grows.
     */
    private boolean loading = true;
    private final int startingPageIndex = 0;

    public PaginatedScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // The list was cleared (a refresh): start counting pages again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // The list grew, so the page asked for last has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With 20 rows, a downward scroll asks for more once the last visible position reaches 16,
        // since 16 + 5 > 20; currentPage then goes from 0 to 1.
        if (!loading && dy > 0 && (lastVisibleItemPosition + VISIBLE_THRESHOLD) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Called when the next page should be loaded.
     *
     * @param page            the page number asked for, 1 for the first page after the initial one
     * @param totalItemsCount the number of rows the list holds now
     * @param view            the list being scrolled
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
