package com.gardavik.fragments.pnm.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.fragments.BaseFragment;
import com.gardavik.viewmodels.pnm.service.DetailsViewModel;

/**
 * Engineers tab of the service details; it holds the shared DetailsViewModel but fills no views
 * yet.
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
        // Uses the base class's view instead of inflating its own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void initialiseListener(View view) {

    }

    @Override
    public void setData(View view) {

    }
}
