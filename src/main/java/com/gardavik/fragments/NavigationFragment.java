/*
 * Builds the navigation drawer content: a header with the signed-in user's name, designation and
 * app version, and a list of modules the user can open. initUi loads the stored user and starts
 * the login banner request through a HolidayListViewModel scoped to the activity. setData observes
 * that request's result and only then builds the module list, so the list appears once banner data
 * or a null result arrives. Tapping the header opens the user profile screen.
 */
package com.gardavik.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.UserProfileActivity;
import com.gardavik.adapters.NavigationAdapter;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.UserModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.repos.hr.HolidayListRepo;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.HolidayListViewModel;

import java.util.ArrayList;

public class NavigationFragment extends BaseFragment {

    public static final String TAG = NavigationFragment.class.getCanonicalName();
    private NavigationAdapter navigationAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private UserModel userModel;
    private TextView tvName;
    private TextView tvDesignation;
    private ArrayList<ModuleModel> moduleModels;
    private LinearLayout llHeader;
    private HolidayListViewModel holidayListViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation, container, false);
    }

    @Override
    public void initUi(View view) {
        try {
            // All the setup sits in one try block; a failure is only printed, and fields assigned
            // after the failing step stay null.
            userModel = PreferenceUtils.getUserModel(getLifecycleActivity());
            recyclerView = getView().findViewById(R.id.rv_diesel_list);
            linearLayoutManager = new LinearLayoutManager(getLifecycleActivity());
            tvName = view.findViewById(R.id.tv_name);
            tvDesignation = view.findViewById(R.id.tv_designation);
            llHeader = view.findViewById(R.id.ll_header);
            // The factory supplies the repository, and scoping to the activity shares the view
            // model and its banner LiveData with other fragments there.
            holidayListViewModel = ViewModelProviders.of(requireActivity(), new HolidayListViewModel.Factory(new HolidayListRepo(requireActivity()))).get(HolidayListViewModel.class);
            try {
                // The version name comes from the package info; if the package cannot be found,
                // the error is logged and the label keeps its layout text.
                PackageInfo pInfo = getLifecycleActivity().getPackageManager().getPackageInfo(getLifecycleActivity().getPackageName(), 0);
                ((TextView) view.findViewById(R.id.tv_version)).setText(String.format("Version: %s", pInfo.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "initUi: " + e);
            }
            // Starts the banner request; its result arrives through the LiveData observed in
            // setData.
            holidayListViewModel.hitLoginBannerImageApi(requireActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialiseListener(View view) {
        llHeader.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        // Observed with the fragment's view lifecycle as owner, so the observer is removed when
        // this fragment's view is destroyed. Non-null banner data is cached in
        // preferences before the list is built; null still builds the list without banner data.
        holidayListViewModel.getLoginBannerImageMutable().observe(getViewLifecycleOwner(), loginImageBannerModel -> {
            if (loginImageBannerModel != null) {
                PreferenceUtils.setLoginBannerImageModel(requireActivity(), loginImageBannerModel);
                setRecyclerView(loginImageBannerModel);
            } else {
                setRecyclerView(null);
            }

        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_header) {
            startActivity(UserProfileActivity.getInstance(getLifecycleActivity()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Name and designation come from the user read in initUi; a null user throws inside
            // the try and leaves both labels unchanged.
            tvName.setText(userModel.getEmployeeName());
            tvDesignation.setText(StringUtils.filterString(0, userModel.getDesignationName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRecyclerView(LoginImageBannerModel model) {
        boolean isSite = false;
        UserModel userModel = PreferenceUtils.getUserModel(requireActivity());
        // The user counts as a site user only when it has at least one site model.
        if (userModel != null && userModel.getSiteModels() != null && userModel.getSiteModels().size() > 0) {
            isSite = true;
        }
        if (model != null) {
            moduleModels = RolesManager.getInstance().getModulesForNavigation(isSite, requireContext(), model);
        } else {
            moduleModels = RolesManager.getInstance().getModulesForNavigation(isSite, requireContext(), null);
        }
        // A null result from RolesManager becomes an empty list, so the adapter always receives a
        // list.
        if (moduleModels == null) {
            moduleModels = new ArrayList<>();
        }
        // The banner model, which may be null, goes to the adapter together with the modules.
        navigationAdapter = new NavigationAdapter(requireActivity(), moduleModels, model);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(navigationAdapter);
    }


}
