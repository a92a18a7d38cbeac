/*
 * Shows a list of purchase order item models from ItemsViewModel in a vertical RecyclerView under
 * a "Po Items" toolbar. setUpRecycler builds the adapter from the view model's department id and
 * its MRN and trip permission flags. addObservers then feeds each emitted list into that adapter.
 * The observer dereferences poItemAdapter, so setUpRecycler must have run before the list emits.
 */
package com.gardavik.activities.store.mrn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.store.mrn.MrnItemAdapter;
import com.gardavik.viewmodels.store.po.ItemsViewModel;

public class MrnItemsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "com.gardavik.activities.store.mrn.MrnItemsActivity";

    private MrnItemAdapter poItemAdapter;

    private ItemsViewModel itemsViewModel;

    private TextView tvPOItemName, tvPOItemRequestedQ, tvPOItemApprovedQ, tvPOItemRate, tvPOItemAmount,
            tvPOItemGST, tvPOItemTotal, tvPOItemDiscount, tvPOItemAfterDiscount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders scopes the view model to this activity, so the same instance and its
        // item list are reused after a configuration change instead of being rebuilt.
        itemsViewModel = ViewModelProviders.of(this).get(ItemsViewModel.class);
        setContentView(R.layout.activity_po_items);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Po Items", true);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void initialiseListener() {
    }

    @Override
    public void setUpRecycler() {
        // The department id and both permission flags are read once here and handed to the
        // adapter. Later changes in the view model do not reach this adapter unless it is rebuilt.
        poItemAdapter = new MrnItemAdapter(this, itemsViewModel.getPoViewModel().getDepartmentId(), itemsViewModel.canAddMrn(), itemsViewModel.canAddTrip(),
                (group, position) -> {
                });

        RecyclerView rvMrnItems = findViewById(R.id.recycler_po_items);
        rvMrnItems.setLayoutManager(new LinearLayoutManager(this));
        rvMrnItems.setAdapter(poItemAdapter);
    }

    @Override
    public void addObservers() {
        itemsViewModel.getPoItemModelsMutable().observe(this, poItemModels -> {
            poItemAdapter.setPoItemModels(poItemModels);
        });
    }


    @Override
    public void onClick(View v) {
        // A click on the close icon is consumed without further action. Every other view id falls
        // through to the base class handler.
        if (v.getId() == R.id.iv_close_po_item) {

        } else {
            super.onClick(v);
        }
    }
}
