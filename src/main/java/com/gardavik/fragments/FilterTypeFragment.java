/*
 * Shows a column of filter-type labels for a filter screen and keeps exactly one of them
 * highlighted as the active type. Project, module and the list of visible options come from a
 * FilterViewModel scoped to the host activity. setData hides every label and then reveals only
 * those the options name. Both user clicks and the automatic first choice go through onClick,
 * which restyles the labels and writes the matching selection type back into the shared view
 * model. initialiseListener and setData both branch on the project and module the view model holds
 * when they run, and a combination matching no branch leaves every label hidden and without a
 * listener.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.constants.Filter;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.FilterViewModel;

public class FilterTypeFragment extends BaseFragment {

    public static final String TAG = "com.gardavik.fragments.FilterTypeFragment";

    /**
     * Obtained in onCreate and dereferenced by initialiseListener, setData and onClick, so those
     * must not run before onCreate.
     */
    private FilterViewModel filterViewModel;

    /**
     * Resource id of the label currently highlighted, or -1 while nothing has been selected;
     * setSelection reads it to restore the previous label's colours.
     */
    private int lastSelectedResId = -1;
    /**
     * Guards the automatic selection in the setUp methods so only the first matching option is
     * clicked. Once true it stays true for the life of this instance, so later setData calls never
     * move the current selection.
     */
    private boolean initialisedValueFrag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to the activity rather than the fragment makes this the same instance that other
        // components of that activity get, which is how the chosen selection type is shared.
        filterViewModel = ViewModelProviders.of(getLifecycleActivity()).get(FilterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_filter_types, container, false);
    }

    @Override
    public void initUi(View parentView) {

    }

    @Override
    public void initialiseListener(View parentView) {
        // Only labels belonging to the current project and module get this fragment as their click
        // listener; the rest never reach onClick from a tap.
        if (filterViewModel.getProject() == App.Project.STORE) {
            parentView.findViewById(R.id.tv_site).setOnClickListener(this);
            parentView.findViewById(R.id.tv_department).setOnClickListener(this);
            parentView.findViewById(R.id.tv_from).setOnClickListener(this);
            parentView.findViewById(R.id.tv_to).setOnClickListener(this);
        } else if (filterViewModel.getProject() == App.Project.PNM) {
            if (filterViewModel.getModuleId() == App.Module.PNM_SERVICES) {
                parentView.findViewById(R.id.tv_service_request).setOnClickListener(this);
                parentView.findViewById(R.id.tv_service_type).setOnClickListener(this);
                parentView.findViewById(R.id.tv_service_state).setOnClickListener(this);
                parentView.findViewById(R.id.tv_pnm_state).setOnClickListener(this);
            } else if (filterViewModel.getModuleId() == App.Module.PNM_STATES) {
                parentView.findViewById(R.id.tv_site).setOnClickListener(this);
                parentView.findViewById(R.id.tv_pnm_state).setOnClickListener(this);
                parentView.findViewById(R.id.tv_pnm_category).setOnClickListener(this);
            }
        }
    }

    @Override
    public void setData(View parentView) {
        // Codes listed here decide both which labels become visible and, through their order,
        // which label is selected automatically.
        int[] filters = filterViewModel.getShowOptions();

        // Every label is hidden first, so any label not named by the options, including those of
        // the other project, stays hidden after the branches below.
        ViewUtils.hideViews(parentView.findViewById(R.id.tv_site),
                parentView.findViewById(R.id.tv_department),
                parentView.findViewById(R.id.tv_from),
                parentView.findViewById(R.id.tv_to),
                parentView.findViewById(R.id.tv_service_request),
                parentView.findViewById(R.id.tv_service_type),
                parentView.findViewById(R.id.tv_service_state),
                parentView.findViewById(R.id.tv_pnm_state),
                parentView.findViewById(R.id.tv_pnm_category)
        );

        if (filterViewModel.getProject() == App.Project.STORE) {
            setUpStoreFilters(parentView, filters);
        } else if (filterViewModel.getProject() == App.Project.PNM) {
            if (filterViewModel.getModuleId() == App.Module.PNM_SERVICES) {
                setUpPnmServiceFilters(parentView, filters);
            } else if (filterViewModel.getModuleId() == App.Module.PNM_STATES) {
                setUpPnmStateFilters(parentView, filters);
            }
        }
    }

    /**
     * Walks the options in array order, showing each named label and clicking the first one found.
     * For example, options {FROM, SITE} show both labels and select the "from" label because it
     * comes first. Codes matching no case are skipped.
     */
    private void setUpStoreFilters(View parentView, int[] filters) {
        for (int filter : filters) {
            switch (filter) {
                case Filter.Store.Show.SITE:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_site));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_site));
                    }

                    break;
                case Filter.Store.Show.DEPARTMENT:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_department));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_department));
                    }

                    break;
                case Filter.Store.Show.FROM:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_from));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_from));
                    }

                    break;
                case Filter.Store.Show.TO:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_to));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_to));
                    }

                    break;
                case Filter.Store.Show.ALL_FOR_STORE:
                    // All store filters; no further options need to be checked
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_site),
                            parentView.findViewById(R.id.tv_department),
                            parentView.findViewById(R.id.tv_from),
                            parentView.findViewById(R.id.tv_to));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_site));
                    }

                    // Returning ends the loop, so entries after ALL_FOR_STORE are ignored; the
                    // site label is selected only when no earlier entry already made a selection.
                    return;
            }
        }
    }

    /**
     * Follows the same rules as the store variant: labels appear for each matching code and the
     * first match is clicked. Here the all-services case breaks instead of returning, so any
     * entries after it are still processed.
     */
    private void setUpPnmServiceFilters(View parentView, int[] filters) {
        for (int filter : filters) {
            switch (filter) {
                case Filter.Pnm.Show.SERVICE_TYPE:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_service_type));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_service_type));
                    }
                    break;
                case Filter.Pnm.Show.SERVICE_STATE:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_service_state));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_service_state));
                    }
                    break;
                case Filter.Pnm.Show.SERVICE_REQUEST:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_service_request));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_service_request));
                    }
                    break;
                case Filter.Pnm.Show.PNM_STATE:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_pnm_state));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_pnm_state));
                    }
                    break;
                // With {PNM_STATE, ALL_FOR_PNM_SERVICES}, the PNM state label is selected first
                // and this case only shows the remaining labels.
                case Filter.Pnm.Show.ALL_FOR_PNM_SERVICES:
                    // All service filters
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_service_request),
                            parentView.findViewById(R.id.tv_service_type),
                            parentView.findViewById(R.id.tv_service_state),
                            parentView.findViewById(R.id.tv_pnm_state));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_service_request));
                    }

                    break;
            }
        }
    }

    /**
     * The site entry is matched by the store show code for site, so an option list for this module
     * names the site label with that code. Because case labels in one switch must differ, that
     * code cannot equal any of the PNM codes below.
     */
    private void setUpPnmStateFilters(View parentView, int[] filters) {
        for (int filter : filters) {
            switch (filter) {
                case Filter.Store.Show.SITE:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_site));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_site));
                    }
                    break;
                case Filter.Pnm.Show.PNM_CATEGORY:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_pnm_category));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_pnm_category));
                    }
                    break;
                case Filter.Pnm.Show.PNM_STATE:
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_pnm_state));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_pnm_state));
                    }
                    break;
                // Shows all three state labels; site is selected only if no earlier entry made a
                // selection.
                case Filter.Pnm.Show.ALL_FOR_PNM_STATES:
                    // All state filters
                    ViewUtils.showViews(parentView.findViewById(R.id.tv_site),
                            parentView.findViewById(R.id.tv_pnm_state),
                            parentView.findViewById(R.id.tv_pnm_category));

                    if (!initialisedValueFrag) {
                        initialisedValueFrag = true;
                        onClick(parentView.findViewById(R.id.tv_site));
                    }

                    break;
            }
        }
    }

    /**
     * Maps each label to its selection type in the view model. setSelection runs before
     * lastSelectedResId is updated because it needs the old id to restore the previous label. Ids
     * not listed here are ignored. Clicking the already selected label restores it to grey and
     * then back to white within setSelection, so it stays highlighted and the type is written
     * again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_site:
                setSelection(R.id.tv_site);

                filterViewModel.setSelectionType(Filter.Store.SITE);
                lastSelectedResId = R.id.tv_site;
                break;
            case R.id.tv_department:
                setSelection(R.id.tv_department);

                filterViewModel.setSelectionType(Filter.Store.DEPARTMENT);
                lastSelectedResId = R.id.tv_department;
                break;
            case R.id.tv_from:
                setSelection(R.id.tv_from);

                filterViewModel.setSelectionType(Filter.Store.FROM);
                lastSelectedResId = R.id.tv_from;
                break;
            case R.id.tv_to:
                setSelection(R.id.tv_to);

                filterViewModel.setSelectionType(Filter.Store.TO);
                lastSelectedResId = R.id.tv_to;
                break;
            case R.id.tv_service_state:
                setSelection(R.id.tv_service_state);

                filterViewModel.setSelectionType(Filter.Pnm.SERVICE_STATE);
                lastSelectedResId = R.id.tv_service_state;
                break;
            case R.id.tv_service_request:
                setSelection(R.id.tv_service_request);

                filterViewModel.setSelectionType(Filter.Pnm.SERVICE_REQUEST_TYPE);
                lastSelectedResId = R.id.tv_service_request;
                break;
            case R.id.tv_pnm_category:
                setSelection(R.id.tv_pnm_category);

                filterViewModel.setSelectionType(Filter.Pnm.PNM_CATEGORY);
                lastSelectedResId = R.id.tv_pnm_category;
                break;
            case R.id.tv_pnm_state:
                setSelection(R.id.tv_pnm_state);

                filterViewModel.setSelectionType(Filter.Pnm.PNM_STATE);
                lastSelectedResId = R.id.tv_pnm_state;
                break;
            case R.id.tv_service_type:
                setSelection(R.id.tv_service_type);

                filterViewModel.setSelectionType(Filter.Pnm.SERVICE_TYPE);
                lastSelectedResId = R.id.tv_service_type;
                break;
        }
    }

    /**
     * Uses getView(), so it only works once the fragment's view exists, as it does when setData
     * triggers it. The previous label returns to light grey with black text and the new one
     * becomes white with the dark primary text colour. When lastSelectedResId is still -1, only
     * the new label is styled.
     */
    private void setSelection(int viewId) {
        if (lastSelectedResId != -1) {
            // The previous id is looked up again in the current view hierarchy rather than kept as
            // a View reference, so only the id is held between calls.
            TextView lastSelectedView = getView().findViewById(lastSelectedResId);
            lastSelectedView.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
            lastSelectedView.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        TextView selectedView = getView().findViewById(viewId);
        selectedView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        selectedView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }
}
