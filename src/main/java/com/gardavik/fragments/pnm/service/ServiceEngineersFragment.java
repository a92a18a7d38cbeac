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
import com.gardavik.adapters.pnm.service.ServiceEngineersAdapter;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.models.pnm.service.ServiceEngineerModel;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.service.DetailsViewModel;

import java.util.List;

/**
 * Engineers tab of the service details: the job card's external engineers when it asked for
 * them, its internal ones otherwise, or a note when it has none.
 */
public class ServiceEngineersFragment extends BaseFragment {
    public static final String TAG = ServiceEngineersFragment.class.getName();

    private DetailsViewModel detailsViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The details parser fills the external list when the job card asked for external
        // engineers and the internal one otherwise.
        ServiceDetailsModel details = detailsViewModel.getServiceDetailsModel();
        boolean external = details.isExternalEngineerRequest();
        List<ServiceEngineerModel> engineers = external ? details.getExternalEngineerModels() : details.getInternalEngineerModels();
        ((RecyclerView) view.findViewById(R.id.rv_items)).setAdapter(new ServiceEngineersAdapter(getContext(), engineers, external));
        ViewUtils.toggleViewVisibility(engineers == null || engineers.isEmpty(), view.findViewById(R.id.tv_no_items));
    }
}
