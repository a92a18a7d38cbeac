/*
 * Guides the user through three linked pickers, supplier, then purchase order, then chainage and
 * material, each shown as a collapsible list, and then opens AddSupplierTripActivity. Supplier
 * lists are requested from SupplierViewModel on refresh and after a debounced search. Picking a
 * supplier asks the view model for its POs, and picking a PO asks for its materials. The view
 * model publishes each list through LiveData, and observers push the lists into the three adapters
 * and show or hide them. The Proceed action checks all three selections, passes the chosen PO and
 * item positions to the view model, and then starts the trip screen.
 */
package com.gardavik.activities.store.mrn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.BaseBindingActivity;
import com.gardavik.activities.store.trip.AddSupplierTripActivity;
import com.gardavik.adapters.store.mrn.SupplierAdapter;
import com.gardavik.adapters.store.mrn.SupplierItemAdapter;
import com.gardavik.adapters.store.mrn.SupplierPoAdapter;
import com.gardavik.constants.Status;
import com.gardavik.databinding.ActivityMrnSuppliersBinding;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.mrn.SuppliersRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.mrn.SupplierViewModel;

import java.util.ArrayList;
import java.util.List;

public class SuppliersActivity extends BaseBindingActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "com.gardavik.activities.store.mrn.SuppliersActivity";

    private ActivityMrnSuppliersBinding binding;
    private SupplierAdapter supplierAdapter;
    private SupplierPoAdapter supplierPoAdapter;
    private SupplierItemAdapter supplierItemAdapter;
    private SupplierViewModel supplierViewModel;
    private ContentManager contentManager;

    /**
     * Holds the latest search text for suppliersRunnable, which reads it when the delayed call
     * finally runs rather than when it is posted.
     */
    private String search;
    /**
     * Created on the UI thread, so the no-argument Handler uses the main looper and the debounced
     * supplier request runs on the UI thread.
     */
    private Handler handler;

    /**
     * One builder is shared by every supplier request. Values set on it by one call, such as the
     * site id from onRefresh, stay in place for later calls that set only the search text.
     */
    private FilterModel.StoreBuilder storeBuilder;

    private List<String> actions;

    public static Intent getIntent(Context context) {
        return new Intent(context, SuppliersActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory supplies a new SuppliersRepo only when no SupplierViewModel exists yet for
        // this activity. After a configuration change the existing view model and its repo are
        // reused.
        supplierViewModel = ViewModelProviders.of(this, new SupplierViewModel.Factory(new SuppliersRepo()))
                .get(SupplierViewModel.class);
        storeBuilder = new FilterModel.StoreBuilder();
        actions = new ArrayList<>();
        handler = new Handler();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mrn_suppliers);
        // The builder, action list and handler are created before this call, and binding is
        // assigned by setContentView, so anything run from here sees them non-null.
        onBindingCreated();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Suppliers", true);
    }

    @Override
    public void initUi() {
        // Needs binding's root view, so it depends on setContentView having run in onCreate.
        contentManager = new ContentManager(binding.getRoot());

        actions.add("Proceed");
        actions.add("Cancel");
        setActions(actions, true);
    }

    @Override
    public void initialiseListener() {
        binding.srlSuppliers.setOnRefreshListener(this);
        binding.tietSearchSupplier.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Debounces typing: each change cancels the pending request and schedules a new
                // one 2000 ms later. Typing "abc" quickly therefore sends a single request, about
                // two seconds after the last key.
                search = s.toString();
                handler.removeCallbacks(suppliersRunnable);
                handler.postDelayed(suppliersRunnable, 2000);
            }
        });

        binding.tvSuppliersSelection.setOnClickListener(this);
        binding.ivSuppliersDropdown.setOnClickListener(this);

        binding.tvPosSelection.setOnClickListener(this);
        binding.ivPosDropdown.setOnClickListener(this);

        binding.tvChainagesSelection.setOnClickListener(this);
        binding.ivChainagesDropdown.setOnClickListener(this);

    }

    @Override
    public void setUpRecycler() {
        supplierAdapter = new SupplierAdapter(this, (group, position) -> {
            binding.tvSuppliersSelection.setText(supplierAdapter.getItemAt(position).getSupplierName());
            supplierViewModel.getPos(position);
            // The arrow angle is worked out from the list's visibility before the toggle changes
            // it: 0 when the list is GONE and about to open, -90 otherwise. Swapping these two
            // lines would invert the arrow.
            binding.ivSuppliersDropdown.setRotation(binding.rvSuppliers.getVisibility() == View.GONE ? 0 : -90);
            ViewUtils.toggleViewVisibility(binding.rvSuppliers.getVisibility() == View.GONE, binding.rvSuppliers);
        });
        binding.rvSuppliers.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSuppliers.setAdapter(supplierAdapter);
        // onChanged fires only for a full data-set change notification, not for range
        // notifications. When that leaves the list empty, the label and arrow go back to the
        // nothing-selected state.
        supplierAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (supplierAdapter.getItemCount() == 0) {
                    binding.tvSuppliersSelection.setText("No supplier selected");
                    binding.ivSuppliersDropdown.setRotation(-90);
                }
            }
        });

        supplierPoAdapter = new SupplierPoAdapter(this, (group, position) -> {
            binding.tvPosSelection.setText(supplierPoAdapter.getItemAt(position).getPoNumber());
            // Loads the materials of the tapped PO by position, which the view model resolves
            // against its own PO list.
            supplierViewModel.getMaterials(position);
            binding.ivPosDropdown.setRotation(binding.rvPos.getVisibility() == View.GONE ? 0 : -90);
            ViewUtils.toggleViewVisibility(binding.rvPos.getVisibility() == View.GONE, binding.rvPos);
        });
        binding.rvPos.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPos.setAdapter(supplierPoAdapter);
        supplierPoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (supplierPoAdapter.getItemCount() == 0) {
                    binding.tvPosSelection.setText("No po selected");
                    binding.ivPosDropdown.setRotation(-90);
                }
            }
        });

        supplierItemAdapter = new SupplierItemAdapter(this, (group, position) -> {
            // A single tap on a material row fills both the chainage label and the material name
            // from the same row.
            binding.tvChainagesSelection.setText(supplierItemAdapter.getItemAt(position).getChainageRange());
            binding.tvMaterial.setText(supplierItemAdapter.getItemAt(position).getItemName());
            binding.ivChainagesDropdown.setRotation(binding.rvMaterials.getVisibility() == View.GONE ? 0 : -90);
            ViewUtils.toggleViewVisibility(binding.rvMaterials.getVisibility() == View.GONE, binding.rvMaterials);
        });
        binding.rvMaterials.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMaterials.setAdapter(supplierItemAdapter);
        supplierItemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (supplierItemAdapter.getItemCount() == 0) {
                    binding.tvChainagesSelection.setText("No chainage selected");
                    binding.ivChainagesDropdown.setRotation(-90);
                }
            }
        });
    }

    @Override
    public void addObservers() {
        supplierViewModel.getContentStatusModelMutable().observe(this, status -> {
            // Stop showing loading progress
            binding.srlSuppliers.setRefreshing(false);
            // Show content on success, otherwise the error message
            if (status.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
            } else {
                contentManager.onLoadingFailed();
                // Every non-success status code is treated as a failure: the content area shows
                // its failed state and the status message is shown to the user.
                showInterrupt(status.getStatusMessage());
            }
        });

        // A non-empty list opens its picker, and the arrow animates to 0 over 500 ms. An empty
        // list closes it, and the arrow animates to -90. The PO and material observers below
        // follow the same rule.
        supplierViewModel.getSupplierModelsMutable().observe(this, supplierModels -> {
            supplierAdapter.setSupplierModels(supplierModels);
            if (supplierModels.size() > 0) {
                binding.ivSuppliersDropdown.animate().rotation(0).setDuration(500).start();
                ViewUtils.showViews(binding.rvSuppliers);
            } else {
                binding.ivSuppliersDropdown.animate().rotation(-90).setDuration(500).start();
                ViewUtils.hideViews(binding.rvSuppliers);
            }
        });
        supplierViewModel.getSupplierPoModelsMutable().observe(this, supplierPoModels -> {
            supplierPoAdapter.setSupplierPoModels(supplierPoModels);
            if (supplierPoModels.size() > 0) {
                binding.ivPosDropdown.animate().rotation(0).setDuration(500).start();
                ViewUtils.showViews(binding.rvPos);
            } else {
                binding.ivPosDropdown.animate().rotation(-90).setDuration(500).start();
                ViewUtils.hideViews(binding.rvPos);
            }
        });
        supplierViewModel.getSupplierItemModelsMutable().observe(this, supplierItemModels -> {
            supplierItemAdapter.setSupplierItemModels(supplierItemModels);
            if (supplierItemModels.size() > 0) {
                binding.ivChainagesDropdown.animate().rotation(0).setDuration(500).start();
                ViewUtils.showViews(binding.rvMaterials);
            } else {
                binding.ivChainagesDropdown.animate().rotation(-90).setDuration(500).start();
                ViewUtils.hideViews(binding.rvMaterials);
            }
        });
    }

    @Override
    public void requestData() {
        // Sends the first load through onRefresh, so the initial request and a swipe refresh use
        // the same site id and search filter.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reads the search box directly instead of the debounced search field. Pulling to refresh
        // with "cem" typed therefore requests suppliers for this user's site matching "cem" at
        // once.
        supplierViewModel.getSuppliers(storeBuilder.setSiteId(AppUtils.mySiteId())
                .setSearch(binding.tietSearchSupplier.getText().toString()).build());
    }

    @Override
    public void onClick(View v) {
        // Each header label and its arrow icon share one case, so tapping either toggles the same
        // list. Unmatched ids go to the base class handler.
        switch (v.getId()) {
            case R.id.tv_suppliers_selection:
            case R.id.iv_suppliers_dropdown:
                binding.ivSuppliersDropdown.setRotation(binding.rvSuppliers.getVisibility() == View.GONE ? 0 : -90);
                ViewUtils.toggleViewVisibility(binding.rvSuppliers.getVisibility() == View.GONE, binding.rvSuppliers);
                break;
            case R.id.tv_pos_selection:
            case R.id.iv_pos_dropdown:
                binding.ivPosDropdown.setRotation(binding.rvPos.getVisibility() == View.GONE ? 0 : -90);
                ViewUtils.toggleViewVisibility(binding.rvPos.getVisibility() == View.GONE, binding.rvPos);
                break;
            case R.id.tv_chainages_selection:
            case R.id.iv_chainages_dropdown:
                binding.ivChainagesDropdown.setRotation(binding.rvMaterials.getVisibility() == View.GONE ? 0 : -90);
                ViewUtils.toggleViewVisibility(binding.rvMaterials.getVisibility() == View.GONE, binding.rvMaterials);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * A last selection of -1 means nothing has been picked in that list. Checks run in the order
     * supplier, PO, chainage, and only the first missing choice is reported.
     */
    private boolean isValid() {
        if (supplierAdapter.getLastSelection() == -1) {
            showInterrupt("Choose supplier!");
            return false;
        }
        if (supplierPoAdapter.getLastSelection() == -1) {
            showInterrupt("Choose po!");
            return false;
        }

        if (supplierItemAdapter.getLastSelection() == -1) {
            showInterrupt("Choose chainage!");
            return false;
        }

        return true;
    }

    @Override
    public void onAction1Clicked(String label) {
        if (isValid()) {
            // Only the PO and item positions are passed here. The supplier is implied by the
            // earlier getPos call that loaded this PO list.
            supplierViewModel.initialiseTripRepo(supplierPoAdapter.getLastSelection(), supplierItemAdapter.getLastSelection());
            startActivity(new Intent(this, AddSupplierTripActivity.class));
        }
    }

    @Override
    public void onActionNegativeClicked() {

    }

    /**
     * Sets only the search text on the shared builder, so the request keeps the site id left on
     * the builder by an earlier onRefresh.
     */
    private Runnable suppliersRunnable = () -> supplierViewModel.getSuppliers(storeBuilder.setSearch(search).build());
}
