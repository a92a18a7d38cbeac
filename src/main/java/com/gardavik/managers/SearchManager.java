/*
 * Drives a search bar inside a given root layout and reports debounced queries to a listener.
 * Typing restarts a one-second timer; when it fires, work hops back to the main thread, and the
 * trimmed text is either passed to onSearch or, when empty, treated as a clear. Text set from code
 * is marked with a flag so that the next text change does not trigger a search. Showing and hiding
 * animate the bar from the toolbar search icon when the layout has one, otherwise they just toggle
 * visibility.
 */
package com.gardavik.managers;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardavik.R;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SearchManager {
    public static final String TAG = SearchManager.class.getName();

    /**
     * Callbacks run on the main thread; any search, clear or close needs a listener, since it is
     * called without a null check.
     */
    public interface OnSearchListener {
        void onSearch(String text);
        void onCleared();
        void onClosed();
    }

    private View rootView, searchView;
    private EditText editText;
    private ImageView ivStart, ivEnd;
    private OnSearchListener onSearchListener;
    private Timer timer;
    /**
     * Set just before text is changed from code; afterTextChanged consumes it to skip exactly one
     * change.
     */
    private boolean isSetText = false;
    /**
     * Tracks whether the last debounced text was non-empty, so the end icon clears only after
     * something was typed.
     */
    private boolean canCallClearSearch = false;

    public SearchManager(View rootView) {
        initialise(rootView, null);
    }

    public SearchManager(View rootView, OnSearchListener onSearchListener) {
        initialise(rootView, onSearchListener);
    }

    private void initialise(View rootView, OnSearchListener onSearchListener) {
        this.rootView = rootView;

        // The root layout must contain the search card and its text field and icons, or the
        // lookups below fail.
        searchView = rootView.findViewById(R.id.cv_layoutSearch);

        editText = searchView.findViewById(R.id.et_searchbar_search);
        ivStart = searchView.findViewById(R.id.iv_search_start);
        ivEnd = searchView.findViewById(R.id.iv_search_end);

        this.onSearchListener = onSearchListener;

        editText.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // DO NOT Search When Text Is Set By Code
                if (isSetText) {
                    // Reset here so only the single programmatic change is skipped and later
                    // typing searches again.
                    isSetText = false;
                    return;
                }

                // Cancelling the pending timer makes only the last keystroke within one second
                // produce a search.
                if (timer != null)
                    timer.cancel();

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs on its own thread, so state and listener work are posted
                        // to the main thread.
                        ExecutorUtils.getInstance()
                                .executeOnMain(() -> {
                                    // Checked before trimming, so text made only of spaces still
                                    // counts as something to clear.
                                    canCallClearSearch = !s.toString().isEmpty();
                                    search(s.toString().trim());
                                });
                    }
                }, 1000);
            }
        });

        ivStart.setOnClickListener(v -> closeSearch());

        ivEnd.setOnClickListener(v -> {

            //prevent user from clearing when there is no text
            if(canCallClearSearch)
           clearSearch(true);
        });
    }

    /**
     * Raises the skip flag so that a text change caused by switching input type does not start a
     * search.
     */
    public void setInputType(int type) {
        if (editText != null) {
            isSetText = true;
            editText.setInputType(type);
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Empty text after trimming counts as a clear and reports onCleared rather than searching.
     */
    private void search(String text) {
        if (text.isEmpty())
            clearSearch(true);
        else
            onSearchListener.onSearch(text);
    }

    /**
     * With isClear false the listener is not told, which closeSearch relies on since it reports
     * onClosed instead.
     */
    private void clearSearch(boolean isClear) {
        if (isClear)
            onSearchListener.onCleared();

        if (timer != null)
            timer.cancel();

        // The flag must be set before setText, otherwise emptying the field would schedule another
        // search.
        isSetText = true;
        editText.setText("");
    }

    /**
     * Clears without reporting onCleared, hides the bar and keyboard, then reports onClosed.
     */
    public void closeSearch() {
        clearSearch(false);
        hideSearchView();
        onSearchListener.onClosed();
    }

    /* Search View */

    public void showSearchView() {
        View searchIcon = rootView.findViewById(R.id.iv_toolbar_search_icon);
        if (searchIcon == null) {
            ViewUtils.showViews(searchView);

        } else {
            int[] iconCentre = ViewUtils.getViewCentre(searchIcon);
            // Starts the animation at the icon's right edge: a centre x of 300 with width 48 gives
            // 324.
            int iconStartX = iconCentre[0] + searchIcon.getWidth() / 2;
            int iconStartY = iconCentre[1];

            ViewUtils.showWithCircularExpandAnimation(iconStartX, iconStartY, searchView);
        }

        editText.requestFocus();
        InputUtils.showKeyboard(editText.getContext(), editText);
    }

    /**
     * Active means the search card is currently visible.
     */
    public boolean isSearchActive() {
        return ViewUtils.isVisible(searchView);
    }

    public void hideSearchView() {
        // The keyboard is hidden and focus cleared before the collapse animation starts.
        InputUtils.hideKeyboard(editText.getContext());
        editText.clearFocus();

        View searchIcon = rootView.findViewById(R.id.iv_toolbar_search_icon);

        if (searchIcon == null) {
            ViewUtils.hideViews(searchView);

        } else {
            int[] iconCentre = ViewUtils.getViewCentre(searchIcon);
            int iconStartX = iconCentre[0] + searchIcon.getWidth() / 2;
            int iconStartY = iconCentre[1];

            ViewUtils.hideWithCircularContractAnimation(iconStartX, iconStartY, searchView);
        }
    }

}
