/*
 * Shows a plant or machine from the state DetailsViewModel and runs a state change in three steps.
 * The change-state button loads the possible states and opens a sheet, the chosen state opens a
 * remark dialog, and the confirmed remark sends updateState with the attached file models.
 * FileManager holds the attached files and depends on this activity to forward its permission
 * results and activity results. The content status LiveData ends the flow: success sets RESULT_OK
 * and leaves, and failure shows the message and enables the button and file views again.
 */
package com.gardavik.activities.pnm.state;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.pnm.MachineDetailsFragment;
import com.gardavik.fragments.pnm.PlantDetailsFragment;
import com.gardavik.fragments.pnm.state.PossibleStateSheetFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.pnm.state.DetailsViewModel;

/**
 * Details of one plant or machine, read from the state DetailsRepo that the list filled before
 * starting this screen, with a state change: attach files if wanted, pick one of the possible
 * states, state a remark, and the files are uploaded and the change sent; the list reloads on
 * RESULT_OK.
 */
public class StateDetailsActivity extends BaseActivity implements PossibleStateSheetFragment.OnStateChangeListener {

    public static final String TAG = StateDetailsActivity.class.getCanonicalName();

    private DetailsViewModel detailsViewModel;
    private ContentManager contentManager;
    /**
     * Disabled together with the file views while an update is running.
     */
    private MaterialButton btnChangeState;
    /**
     * Its files are collected only when the remark is confirmed, so files added or removed up to
     * that moment are the ones that go with the update.
     */
    private FileManager fileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        setContentView(R.layout.activity_pnm_state_details);
    }

    @Override
    public void setUpToolBar() {
        PnmModel pnmModel = detailsViewModel.getPnmModel();
        // Plants are named by name and machines by asset code, as in the lists.
        setUpToolBar(detailsViewModel.isPlant() ? pnmModel.getName() : pnmModel.getAssetCode(),
                pnmModel.getCategoryName());
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        btnChangeState = findViewById(R.id.btn_change_state);
        fileManager = new FileManager(this, "PNM");
        fileManager.setFileView(findViewById(R.id.mcv_files_view), true);
    }

    @Override
    public void initialiseListener() {
        // Taps go to this activity's onClick, which tells this button apart by its id.
        btnChangeState.setOnClickListener(this);
    }

    @Override
    public void setUpViewPager() {
        // The details panel follows the kind, with the owner and functional cards shown.
        Fragment fragment;
        Bundle bundle = new Bundle();
        // isPlant picks both the fragment and its argument key, and either way the fragment gets
        // the same model with showExtra(true).
        if (detailsViewModel.isPlant()) {
            fragment = new PlantDetailsFragment();
            bundle.putParcelable(PlantDetailsFragment.ARG_EXTRA_PLANT_MODEL, detailsViewModel.getPnmModel().showExtra(true));
        } else {
            fragment = new MachineDetailsFragment();
            bundle.putParcelable(MachineDetailsFragment.ARG_EXTRA_MACHINE_MODEL, detailsViewModel.getPnmModel().showExtra(true));
        }
        fragment.setArguments(bundle);
        // replace rather than add, so a repeated call still leaves a single panel in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll_container, fragment)
                .commit();
    }

    @Override
    public void addObservers() {
        // 161 and 162 are the success and failure codes of the state update.
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // A null status is ignored, and so is any code other than SUCCESS and FAILED.
            if (contentStatusModel == null) return;
            if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                // When StringUtils.isInvalid rejects the server message, "State updated." is shown
                // instead. RESULT_OK is set before going back.
                DialogUtils.showSuccessDialog(this, true,
                        StringUtils.isInvalid(contentStatusModel.getStatusMessage())
                                ? "State updated." : contentStatusModel.getStatusMessage(), () -> {
                            setResult(RESULT_OK);
                            onBackPressed();
                        });
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                // The views were disabled when the remark was sent, so they are enabled again for
                // another try.
                toggleClickViews(true);
            }
        });
    }

    @Override
    public void setData() {
        // Nothing more is loaded on this screen, so the loading state ends at once.
        contentManager.onLoadingFinished();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change_state) {
            // The possible states are fetched afresh each time; the sheet shows them as they
            // arrive.
            detailsViewModel.getPnmStates();
            // A new sheet is made on every tap, with this activity registered as its state-change
            // listener.
            PossibleStateSheetFragment sheetFragment = new PossibleStateSheetFragment();
            sheetFragment.setOnStateChangeListener(this);
            sheetFragment.show(getSupportFragmentManager(), PossibleStateSheetFragment.TAG);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onStateChanged(PnmStateModel stateModel) {
        ReasonFragment reasonFragment = new ReasonFragment();
        // For example, a state named Idle gives the title "Change state to Idle".
        reasonFragment.setTitle("Change state to " + stateModel.getName());
        reasonFragment.setLabel("Remark");
        reasonFragment.setOnReasonListener(remark -> {
            contentManager.onContentLoading("Updating state...");
            toggleClickViews(false);
            // The id comes from the model held in the view model, not from the chosen state.
            // getFileModels() is read at the moment the remark is confirmed.
            detailsViewModel.updateState(detailsViewModel.getPnmModel().getId(), stateModel, remark,
                    fileManager.getFileModels());
        });
        reasonFragment.show(getSupportFragmentManager(), ReasonFragment.TAG);
    }

    @Override
    public void toggleClickViews(boolean enable) {
        // Extends the base toggle to the change-state button and FileManager's views, so none of
        // them can be used while an update runs.
        super.toggleClickViews(enable);
        btnChangeState.setEnabled(enable);
        fileManager.toggleClickViews(enable);
    }

    /**
     * Codes as FileManager asks for them: permission 10 opens the camera and 11 the file browser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refused or interrupted request, which gives empty results, does nothing, and only the
        // first result is checked.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == 10) {
            fileManager.gotoCamera();
        } else if (requestCode == 11) {
            fileManager.gotoFileBrowser();
        }
    }

    /**
     * Result 13 is a photo from the camera; 14 and 15 are files picked in the gallery or the file
     * browser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 13) {
            // The camera case uses no Intent data, because FileManager adds the photo itself;
            // picked files arrive in data.
            fileManager.addFile();
        } else if (requestCode == 14 || requestCode == 15) {
            fileManager.attachFiles(data);
        }
    }
}
