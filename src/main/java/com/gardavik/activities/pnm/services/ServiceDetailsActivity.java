/*
 * Shows one job service in three tabs and lets its job card be cancelled. The activity-scoped
 * DetailsViewModel supplies the toolbar text and the optional negative action. A cancel runs from
 * a confirmation dialog, to a loading state with clicks disabled, to cancelJobcard on the view
 * model. The content status LiveData then reports success or failure back to addObservers. Success
 * sets RESULT_OK and goes back, while failure shows the message and enables clicks again.
 */
package com.gardavik.activities.pnm.services;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.pnm.service.ServiceDetailsFragment;
import com.gardavik.fragments.pnm.service.ServiceEngineersFragment;
import com.gardavik.fragments.pnm.service.ServiceTasksFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.repos.pnm.service.DetailsRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.pnm.service.DetailsViewModel;

import java.util.Collections;

/**
 * Details of one job service in three tabs (details, tasks, engineers), all reading the service
 * that the list put in DetailsRepo before starting this screen. A job card that is not yet
 * cancelled can be cancelled from the actions button; the list reloads on RESULT_OK.
 */
public class ServiceDetailsActivity extends BaseActivity {

    public static final String TAG = ServiceDetailsActivity.class.getCanonicalName();

    private DetailsViewModel detailsViewModel;
    private ContentManager contentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built through the activity's provider before the layout is set, so it is the instance
        // scoped to this activity.
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        setContentView(R.layout.activity_pnm_service_details);
    }

    @Override
    public void setUpToolBar() {
        // getServiceModel() and the name values are read with no null check, so a service must
        // already be in place when this screen starts.
        ServiceDetailsModel serviceDetailsModel = detailsViewModel.getServiceDetailsModel();
        // Plants are named by name and machines by asset code, as in the lists.
        setUpToolBar(StringUtils.toCapWordSentence(serviceDetailsModel.getServiceModel().getServiceName()),
                detailsViewModel.isPlant() ? serviceDetailsModel.getName() : serviceDetailsModel.getAssetCode());
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
    }

    @Override
    public void setUpViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new ServiceDetailsFragment(), getString(R.string.details));
        viewPagerAdapter.addFragment(new ServiceTasksFragment(), getString(R.string.tasks));
        viewPagerAdapter.addFragment(new ServiceEngineersFragment(), getString(R.string.engineers));

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void addObservers() {
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // A null status is ignored, and so is any status code other than the two cancel codes.
            if (contentStatusModel == null) return;
            if (contentStatusModel.getStatusCode() == DetailsRepo.STATUS_CANCEL_JOBCARD_SUCCESS) {
                contentManager.onLoadingSuccess();
                // When StringUtils.isInvalid rejects the server message, the fixed text is shown
                // instead. The callback sets RESULT_OK before going back, so the result is in
                // place when the activity finishes.
                DialogUtils.showSuccessDialog(this, true,
                        StringUtils.isInvalid(contentStatusModel.getStatusMessage())
                                ? "Job card cancelled." : contentStatusModel.getStatusMessage(), () -> {
                            setResult(RESULT_OK);
                            onBackPressed();
                        });
            } else if (contentStatusModel.getStatusCode() == DetailsRepo.STATUS_CANCEL_JOBCARD_FAILURE) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                // Clicks were disabled when the cancel began, so they are enabled again to allow
                // another try.
                toggleClickViews(true);
            }
        });
    }

    @Override
    public void setData() {
        // Cancel is the only action the server takes from this screen; it is offered as the
        // negative action unless the job card is cancelled already.
        String negativeState = detailsViewModel.getNegativeState();
        // A null from getNegativeState hides the actions button. Otherwise its text becomes the
        // single action offered.
        if (negativeState != null) {
            setActions(Collections.singletonList(negativeState), true);
            toggleActionsButton(true);
        } else {
            toggleActionsButton(false);
        }
        // The loading state ends here whether or not an action is offered.
        contentManager.onLoadingFinished();
    }

    @Override
    public void onActionNegativeClicked() {
        // The loading state and the disabled views start only once the user confirms. Declining
        // just enables clicks again.
        DialogUtils.showYouSureDialog(this, "Do you want to cancel this job card?", () -> {
            contentManager.onContentLoading("Cancelling job card...");
            toggleClickViews(false);
            // The outcome arrives later through the content status LiveData observed in
            // addObservers.
            detailsViewModel.cancelJobcard();
        }, () -> toggleClickViews(true));
    }
}
