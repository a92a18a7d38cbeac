/*
 * initUi gives the list its layout manager once per view, and setData then attaches an adapter
 * built from the details model as it stands at that moment. initUi therefore has to run before
 * setData for the rows to be laid out.
 */
package com.gardavik.fragments.pnm.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.pnm.service.ServiceTasksAdapter;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.models.pnm.service.ServiceTaskModel;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.service.DetailsViewModel;

import java.util.List;

/**
 * Tasks tab of the service details: the job card's tasks from the shared DetailsViewModel, or a
 * note when it has none.
 */
public class ServiceTasksFragment extends BaseFragment {
    public static final String TAG = ServiceTasksFragment.class.getName();

    private DetailsViewModel detailsViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope gives this fragment the same details model that the header fragment
        // reads.
        detailsViewModel = ViewModelProviders.of(getLifecycleActivity()).get(DetailsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_items, container, false);
    }

    @Override
    public void initUi(View view) {
        ((RecyclerView) view.findViewById(R.id.rv_items)).setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initialiseListener(View view) {

    }

    @Override
    public void setData(View view) {
        List<ServiceTaskModel> tasks = detailsViewModel.getServiceDetailsModel().getServiceTaskModels();
        ((RecyclerView) view.findViewById(R.id.rv_items)).setAdapter(new ServiceTasksAdapter(getContext(), tasks));
        // The note shows when the task list is null or empty and is hidden otherwise; the adapter
        // receives the list exactly as the model returns it.
        ViewUtils.toggleViewVisibility(tasks == null || tasks.isEmpty(), view.findViewById(R.id.tv_no_items));
    }
}
