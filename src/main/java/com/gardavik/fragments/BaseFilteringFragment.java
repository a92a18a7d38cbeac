/*
 * Base for screens with a filter summary: it shows the applied filter names in a scrollable text
 * view and opens the subclass's filter screen when the filter icon is tapped.
 */
package com.gardavik.fragments;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.models.FilterModel;

public abstract class BaseFilteringFragment extends BaseFragment {

    private TextView tvFilterNames;
    private ImageView ivFilter;

    /**
     * Subclasses that override initUi or initialiseListener need to call super, because the filter
     * views are found here and the icon's listener uses them.
     */
    @Override
    public void initUi(View view) {
        tvFilterNames = view.findViewById(R.id.tv_filter_names);
        // Lets a long list of filter names scroll inside the text view.
        tvFilterNames.setMovementMethod(new ScrollingMovementMethod());
        ivFilter = view.findViewById(R.id.iv_filter);
    }

    @Override
    public void initialiseListener(View view) {
        ivFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_filter) {
            gotoFilterActivity();
        } else {
            // Taps on any other view go to the base handler, so subclasses can still handle their
            // own views.
            super.onClick(view);
        }
    }

    public abstract void gotoFilterActivity();

    public void updateFilterNames(FilterModel filterModel, int project, int moduleId) {
        tvFilterNames.setText(filterModel.getFilterNames(project, moduleId));
        // The icon with a red dot marks that a filter is applied.
        ivFilter.setImageResource(filterModel.isApplied() ? R.drawable.filter_with_red_dot
                : R.drawable.filter);
    }
}
