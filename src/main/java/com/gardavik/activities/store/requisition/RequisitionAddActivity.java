/*
 * Builds a new store requisition for the department passed in the launching intent.
 * CreateViewModel holds the department, the chosen HOD, the item list and three requisition flags,
 * and LiveData observers push these into ItemsAdapter, the add-item button and the info text.
 * Items are added in RequisitionItemAddActivity, which is started for a result. The HOD is picked
 * through MaterialSearchFragment and SearchViewModel, and the result is copied into
 * CreateViewModel. Tapping create checks the HOD and items, may ask once whether to attach files
 * through FileManager, then calls createRequisition. A status observer reports the outcome and, on
 * success, returns RESULT_OK to the caller.
 */
package com.gardavik.activities.store.requisition;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.adapters.store.ItemsAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.fragments.store.ItemDetailsSheetFragment;
import com.gardavik.fragments.store.requisition.MaterialSearchFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.repos.store.requisition.CreateRepo;
import com.gardavik.repos.store.requisition.ItemRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.CreateViewModel;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

@SuppressWarnings("ConstantConditions")
public class RequisitionAddActivity extends BaseMediaActivity {

    public static final String TAG = RequisitionAddActivity.class.getCanonicalName();
    /**
     * onCreate casts the value stored under this key to DepartmentModel and hands it to
     * CreateViewModel, which the toolbar, the adapter and the item-add screen all read later.
     */
    public static final String INTENT_EXTRA_DEPARTMENT = TAG + ".extra_department_model";

    /**
     * Request code for RequisitionItemAddActivity. It is kept apart from the file-picker codes 13,
     * 14 and 15 that onActivityResult also checks.
     */
    private static final int REQUEST_CODE_ADD_ITEM = 0;

    private ContentManager contentManager;
    private ItemsAdapter itemsAdapter;

    private FileManager fileManager;
    /**
     * Starts true, so the first create tap without files shows a prompt. Answering yes clears it,
     * so the next tap creates the requisition without prompting again, even if no files were
     * added.
     */
    private boolean askToAddFiles = true;

    /**
     * Stays null until the first onStart. The null check there uses it to tell whether the HOD
     * observer has already been registered.
     */
    private MaterialSearchFragment materialSearchFragment;

    private FloatingActionButton fabAddItem;
    private MaterialButton btnFindHod;
    private MaterialButton btnCreate;

    private CreateViewModel createViewModel;
    private SearchViewModel searchViewModel;
    /**
     * Local copies of the view model's LiveData flags. updateAddItemStateAndInfo reads all three
     * together, so each observer stores its own value before calling it. The initial values only
     * hold until each LiveData first emits.
     */
    private boolean isUnapprovedRequisition = true, isBoulderRequisition = false, isNonMechanicalRequisition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateRepo repo = new CreateRepo(this);
        // The view model gets its CreateRepo through the factory. onDestroy later calls the repo's
        // static destroyInstance.
        createViewModel = ViewModelProviders.of(this, new CreateViewModel.Factory(repo)).get(CreateViewModel.class);
        // update
        createViewModel.setDepartmentModel((DepartmentModel) getIntent().getParcelableExtra(INTENT_EXTRA_DEPARTMENT));
        // initialize viewModels
        searchViewModel = ViewModelProviders.of(this, new SearchViewModel.Factory(new ItemRepo(this))).get(SearchViewModel.class);
        // activity
        setContentView(R.layout.activity_requisition_add);
    }

    @Override
    public void setUpToolBar() {
        // A department whose name is X gives the title "X Requisition".
        setUpToolBar(String.format("%s Requisition", createViewModel.getDepartmentModel().getDeptName()), true);
    }

    @Override
    public void initUi() {
        // general
        contentManager = new ContentManager(findViewById(R.id.root));
        // file manger
        fileManager = new FileManager(this, "REQUISITION");
        fileManager.setFileView(findViewById(R.id.mcv_files_view));
        // buttons
        btnFindHod = findViewById(R.id.btn_find_hod);
        fabAddItem = findViewById(R.id.fab_add_item);
        btnCreate = findViewById(R.id.btn_create);
    }

    @Override
    public void initialiseListener() {
        btnFindHod.setOnClickListener(this);
        fabAddItem.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView itemsRecyclerView = findViewById(R.id.rv_items);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // set adapter
        itemsAdapter = new ItemsAdapter(this, createViewModel.getDepartmentModel());
        // set listeners
        itemsAdapter.setOnItemSelectionListener((v, position) -> {
            // Tapping a row opens a bottom sheet. The sheet gets the department id, the
            // store-requisition module id and the tapped row's item model as arguments.
            ItemDetailsSheetFragment fragment = new ItemDetailsSheetFragment();
            // set arguments
            Bundle arguments = new Bundle();
            arguments.putInt(ItemDetailsSheetFragment.ARG_EXTRA_DEPARTMENT_ID, createViewModel.getDepartmentModel().getDeptId());
            arguments.putInt(ItemDetailsSheetFragment.ARG_EXTRA_MODULE_ID, App.Module.STORE_REQUISITION);
            arguments.putParcelable(ItemDetailsSheetFragment.ARG_EXTRA_ITEM_MODEL, itemsAdapter.getItemRootModelAt(position));
            fragment.setArguments(arguments);
            fragment.show(getSupportFragmentManager(), TAG);
        });
        // add item observer
        itemsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // RecyclerView calls onChanged only for whole-data change notifications, not for
            // item-range ones. So this reacts only to a full refresh, and if the adapter is then
            // empty, the item-add screen opens.
            @Override
            public void onChanged() {
                // if items adapter has 0 itemCount forcefully go to add item
                if (itemsAdapter.getItemCount() == 0)
                    gotoAddRequisitionItem();
            }
        });
        itemsAdapter.setOnItemDeletionListener(position -> {
            DialogUtils.showDeleteDialog(this, () -> {
                // Runs only after the user confirms the delete. removeItemAt returns the removed
                // model, so the boulder check below can look at an item that is no longer in the
                // list.
                ItemRootModel itemRootModel = createViewModel.removeItemAt(position);
                // When the last item is removed, nothing is done here. The check that follows
                // evaluates left to right and stops early, so the CivilModel cast only runs for
                // the civil department.
                if (itemsAdapter.getItemCount() != 0) {
                    // check if it is civil boulder material
                    // it needs extra attention
                    if (createViewModel.getDepartmentModel().getDeptId() == App.Department.CIVIL
                            && ((CivilModel) itemRootModel.getItemModel()).isBoulder()) {
                        // updateAddItemStateAndInfo hides the fab for boulder requisitions, so it
                        // is shown again here. After a 500 ms delay the user is sent to add a
                        // replacement item.
                        fabAddItem.show();
                        runOnUiAfterMillis(this::gotoAddRequisitionItem, 500);
                    }
                }
            });
        });
        // set adapter
        itemsRecyclerView.setAdapter(itemsAdapter);
        // notify
        contentManager.onLoadingFinished();
    }

    @Override
    public void addObservers() {
        // status model
        createViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // CHANGING_TO only updates the loading message. FAILED shows an alert and leaves the
            // screen when it is dismissed. FAILED_RETRY keeps the screen open. SUCCESS returns a
            // result and leaves.
            if (contentStatusModel.getStatusCode() == Status.Content.CHANGING_TO) {
                // update
                contentManager.onLoadingUpdate(contentStatusModel.getStatusMessage());
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED) {
                // notify
                contentManager.onLoadingFailed();
                // show failure alert
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage(), this::onBackPressed);
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED_RETRY) {
                contentManager.onLoadingFailed();
                // show failure alert
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                // Re-enables the controls that the create tap disabled, so the user can correct
                // the input and try again.
                toggleClickViews(true);
            } else if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                // notify
                contentManager.onLoadingSuccess();
                // display success dialog
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    // return result
                    setResult(RESULT_OK);
                    // RESULT_OK is set before onBackPressed so the calling screen receives it when
                    // this one closes.
                    onBackPressed();
                });
            }
        });
        // info field
        ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_items_info));
        createViewModel.getItemRootModelsMutable().observe(this, requisitionModels -> {
            // Each emission replaces the adapter's whole list with the view model's current items.
            itemsAdapter.setItemRootModels(requisitionModels);
        });
        createViewModel.getUnapprovedRequisitionMutable().observe(this, unapprovedRequisition -> {
            isUnapprovedRequisition = unapprovedRequisition;
            updateAddItemStateAndInfo();
        });
        createViewModel.getBoulderRequisitionMutable().observe(this, boulderRequisition -> {
            isBoulderRequisition = boulderRequisition;
            updateAddItemStateAndInfo();
        });
        createViewModel.getNonMechanicalRequisitionMutable().observe(this, nonMechanicalRequisition -> {
            isNonMechanicalRequisition = nonMechanicalRequisition;
            updateAddItemStateAndInfo();
        });
    }

    /**
     * The flags are checked in priority order: boulder, then unapproved, then non-mechanical, then
     * the normal case. For example, boulder true with unapproved false still shows the unapproved
     * warning and hides the fab. The non-mechanical branch only changes the text and leaves the
     * fab as it was. So if boulder goes from true to false while non-mechanical is true, the fab
     * stays hidden.
     */
    private void updateAddItemStateAndInfo() {
        if (isBoulderRequisition) {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_unapproved_warning));
            fabAddItem.hide();
        } else if (isUnapprovedRequisition) {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_unapproved_warning));
            fabAddItem.hide();
        } else if (isNonMechanicalRequisition) {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_nonmechanical_warning));
        } else {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_items_info));
            fabAddItem.show();
        }
    }

    /**
     * The search fragment and HOD observer are created here on the first start of each instance,
     * not in onCreate, so btn_find_hod can be clicked once the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Calling observe again with a new lambda would add a second observer, and every HOD
        // emission would then update the views twice.
        if (materialSearchFragment != null) return;
        // initialize material fragment
        materialSearchFragment = new MaterialSearchFragment();
        // search observers
        searchViewModel.getHodSearchModelMutable().observe(this, hodSearchModel -> {
            // A HOD counts as found when StringUtils.isInvalid rejects its name. In that case the
            // button reads change_hod with a close icon; otherwise it reads find_hod with a search
            // icon.
            boolean isHodFound = !StringUtils.isInvalid(hodSearchModel.getHodName());
            // update text
            StringUtils.setText(findViewById(R.id.tv_hod_name), hodSearchModel.getHodName());
            updateButton(btnFindHod, isHodFound, isHodFound ? R.string.change_hod : R.string.find_hod);
            // Copied into CreateViewModel so that hasHod in isRequestValid sees the selection.
            createViewModel.setHodSearchModel(hodSearchModel);
        });
    }

    private void gotoAddRequisitionItem() {
        Intent intent = new Intent(this, RequisitionItemAddActivity.class);
        intent.putExtra(RequisitionItemAddActivity.INTENT_EXTRA_DEPARTMENT, createViewModel.getDepartmentModel());
        // The result comes back to onActivityResult under REQUEST_CODE_ADD_ITEM, where an empty
        // requisition with a non-OK result closes this screen.
        startActivityForResult(intent, REQUEST_CODE_ADD_ITEM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // buttons
            case R.id.btn_find_hod:
                // The search type is set on the shared SearchViewModel before the fragment opens.
                searchViewModel.setSearchType(18);
                // Relies on onStart having created materialSearchFragment. It has, by the time
                // this button can be tapped.
                materialSearchFragment.show(getSupportFragmentManager(), TAG);
                break;
            // request to add item
            case R.id.fab_add_item:
                gotoAddRequisitionItem();
                break;
            // After validation, the controls are disabled before any dialog appears. They come
            // back only through the yes answer below or a FAILED_RETRY status.
            case R.id.btn_create:
                // check if everything is valid
                if (isRequestValid()) {
                    // notify and create requisition
                    toggleClickViews(false);
                    // check if files are null
                    if (!fileManager.hasFileModels() && askToAddFiles) {
                        // Shown only when no files are attached and the prompt has not been
                        // answered yes before. No creates the requisition with the current, empty,
                        // file list.
                        DialogUtils.showCustomDialog(
                                this,
                                getString(R.string.you_havent_added_any_files_would_you_like_to_add),
                                getString(R.string.yes),
                                () -> {
                                    // Yes clears the prompt flag and re-enables the controls so
                                    // files can be attached. The next create tap skips straight to
                                    // creation.
                                    askToAddFiles = false;
                                    toggleClickViews(true);
                                },
                                getString(R.string.no),
                                () -> {
                                    // notify
                                    contentManager.onContentLoading("Creating requisition...");
                                    // create
                                    createViewModel.createRequisition(fileManager.getFileModels());
                                }
                        );
                    } else {
                        // notify
                        contentManager.onContentLoading("Creating requisition...");
                        // create
                        createViewModel.createRequisition(fileManager.getFileModels());
                    }
                }
                break;
            // Any other view id, such as controls owned by the base class, is passed to the
            // superclass handler.
            default:
                super.onClick(v);
        }
    }

    /**
     * Checks the HOD first, then the items, and shows only the first problem found. If both are
     * missing, only the HOD message appears and the method returns false.
     */
    private boolean isRequestValid() {
        if (!createViewModel.hasHod()) {
            DialogUtils.showHeyDialog(this, "Please select hod (head of department).");
            return false;
        } else if (!createViewModel.hasItems()) {
            DialogUtils.showHeyDialog(this, "Please add at-least one item to create requisition.");
            return false;
        }
        return true;
    }

    @Override
    public void toggleClickViews(boolean isEnable) {
        // Adds this screen's own controls to the base class toggle: item actions in the adapter,
        // the add-item fab and the file manager's controls.
        super.toggleClickViews(isEnable);
        // toggle items view click capability
        itemsAdapter.toggleActionAbility(isEnable);
        // check for add item fab
        ViewUtils.toggleFabVisibility(fabAddItem, isEnable);
        fileManager.toggleClickViews(isEnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If any permission is denied, the method returns and nothing opens. An empty grantResults
        // array passes this loop.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Request code 11 opens the file browser and request code 10 opens the camera.
        if (requestCode == 11) {
            fileManager.gotoFileBrowser();
        } else if (requestCode == 11) {
            fileManager.gotoGallery();
        } else if (requestCode == 10) {
            fileManager.gotoCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check result code
        if (requestCode == REQUEST_CODE_ADD_ITEM) {
            // check if created requisition has nothing
            if (!createViewModel.hasItems() && resultCode != RESULT_OK) {
                // no items were added, cancel and go back
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        } else if (requestCode == 14) {
            // Codes 14 and 15 attach the files carried in the returned intent, but only when the
            // result is OK.
            if (resultCode == RESULT_OK) {
                fileManager.attachFiles(data);
            }
        } else if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                fileManager.attachFiles(data);
            }
        } else if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                // Code 13 adds a file without reading the returned intent.
                fileManager.addFile();
            }
        }
    }

    /**
     * hasData picks the icon: the close icon when data is present, otherwise the search icon.
     * strId sets the label.
     */
    public void updateButton(MaterialButton button, boolean hasData, int strId) {
        button.setText(getString(strId));
        button.setIcon(getResources().getDrawable(hasData ? R.drawable.round_close_white_24
                : R.drawable.round_search_white_24));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases CreateRepo's static instance after the base class teardown.
        CreateRepo.destroyInstance();
    }

}
