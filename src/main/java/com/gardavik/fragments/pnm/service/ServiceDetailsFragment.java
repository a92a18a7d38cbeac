/*
 * Fills the header of one job service's details from the activity-wide DetailsViewModel and embeds
 * the plant or machine details below it. setData writes each field with "N/A" as the fallback
 * text. setUpViewPager places a PlantDetailsFragment or MachineDetailsFragment into ll_container
 * according to detailsViewModel.isPlant(). Both read detailsViewModel.getServiceDetailsModel(), so
 * that model has to be there before this view is built.
 */
package com.gardavik.fragments.pnm.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.fragments.pnm.MachineDetailsFragment;
import com.gardavik.fragments.pnm.PlantDetailsFragment;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.pnm.service.DetailsViewModel;

public class ServiceDetailsFragment extends BaseFragment {
    public static final String TAG = ServiceDetailsFragment.class.getName();

    private DetailsViewModel detailsViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope shares this view model, and the details model it holds, with other
        // fragments of the same activity that ask for DetailsViewModel, such as the tasks list.
        detailsViewModel = ViewModelProviders.of(getLifecycleActivity()).get(DetailsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_details, container, false);
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void initialiseListener(View view) {

    }

    @Override
    public void setData(View view) {
        // Each field gets "N/A" as the fallback text passed to StringUtils; the service type, name
        // and recovery date are read from the nested service model.
        StringUtils.setText(view.findViewById(R.id.tv_state_changed_by), detailsViewModel.getServiceDetailsModel().getPnmStateChangedBy(), "N/A");
        StringUtils.setText(view.findViewById(R.id.tv_state_change_remark), detailsViewModel.getServiceDetailsModel().getPnmStateChangeRemark(), "N/A");
        StringUtils.setText(view.findViewById(R.id.tv_jobcard_no), detailsViewModel.getServiceDetailsModel().getJobCardNo(), "N/A");
        StringUtils.setText(view.findViewById(R.id.tv_service_type), detailsViewModel.getServiceDetailsModel().getServiceModel().getServiceType(), "N/A");
        StringUtils.setText(view.findViewById(R.id.tv_service_name), detailsViewModel.getServiceDetailsModel().getServiceModel().getServiceName(), "N/A");
        // The state view gets its colour first; the next call then writes the state text from
        // detailsViewModel.getServiceState().
        StringUtils.setTextAndBackgroundColor(view.findViewById(R.id.tv_service_state),
                getResources().getColor(R.color.colorPrimaryDark));
        StringUtils.setText(view.findViewById(R.id.tv_service_state), detailsViewModel.getServiceState(), "N/A");
        StringUtils.setDateTime(view.findViewById(R.id.tv_recovery_date), detailsViewModel.getServiceDetailsModel().getServiceModel().getDateRecovery(), "N/A");
        StringUtils.setText(view.findViewById(R.id.tv_last_remark), detailsViewModel.getServiceDetailsModel().getLastComment(), "N/A");
    }

    @Override
    public void setUpViewPager() {
        // A child fragment manager ties the embedded fragment to this one, and replace swaps out
        // whatever is already in ll_container, so repeated calls don't stack fragments.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (detailsViewModel.isPlant()) {
            PlantDetailsFragment fragment = new PlantDetailsFragment();
            Bundle bundle = new Bundle();
            // Both branches pass the model returned by showExtra(false); only the fragment class
            // and the argument key differ.
            bundle.putParcelable(PlantDetailsFragment.ARG_EXTRA_PLANT_MODEL, detailsViewModel.getServiceDetailsModel().showExtra(false));
            fragment.setArguments(bundle);
            transaction.replace(R.id.ll_container, fragment);
            transaction.commit();
        } else {
            MachineDetailsFragment fragment = new MachineDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(MachineDetailsFragment.ARG_EXTRA_MACHINE_MODEL, detailsViewModel.getServiceDetailsModel().showExtra(false));
            fragment.setArguments(bundle);
            transaction.replace(R.id.ll_container, fragment);
            transaction.commit();
        }
    }
}
