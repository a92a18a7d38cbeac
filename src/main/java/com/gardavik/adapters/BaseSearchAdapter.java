/*
 * Adapter base that keeps the current search text, never null, and redraws every row when it
 * changes. Rows ask containsSearchText whether a field matches, and nothing matches while
 * isSearching is false.
 */
package com.gardavik.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.utils.StringUtils;

import java.util.Locale;

/**
 * A list adapter that remembers the text being searched for, so its rows can tell which of their
 * fields match it and highlight them.
 */
public abstract class BaseSearchAdapter extends BaseAppAdapter {

    private String searchText = "";

    public String getSearchText() {
        return searchText;
    }

    /** Keeps the search text and redraws the rows with it. */
    public void setSearchText(String searchText) {
        this.searchText = searchText == null ? "" : searchText;
        notifyDataSetChanged();
    }

    /** True while there is something searched for. */
    public boolean isSearching() {
        return !StringUtils.isInvalid(searchText);
    }

    /** True when the text holds the search text, ignoring case. */
    public boolean containsSearchText(String text) {
        // Only the search text is trimmed; both sides are lowercased. A search for " ab "
        // therefore matches "xABy".
        return isSearching() && text != null
                && text.toLowerCase(Locale.getDefault()).contains(searchText.trim().toLowerCase(Locale.getDefault()));
    }
}
