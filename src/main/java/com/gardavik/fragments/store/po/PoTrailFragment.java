/*
 * Dialog that lists PO trail entries. initUi creates the adapter and list, and initListener wires
 * the close button. setData then observes the trail list in the activity-scoped ItemsViewModel and
 * passes each emitted list straight to the adapter. onResume resizes the window to full width and
 * content height each time the dialog resumes.
 */
package com.gardavik.fragments.store.po;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.store.po.PoTrailAdapter;
import com.gardavik.fragments.BaseDialogFragment;
import com.gardavik.viewmodels.store.po.ItemsViewModel;

/**
 * Dialog that lists the PO trail held by the shared DetailsRepo, through ItemsViewModel.
 */
public class PoTrailFragment extends BaseDialogFragment implements View.OnClickListener {

    private PoTrailAdapter poTrailAdapter;
    private RecyclerView recyclerView;
    private View close;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_order_trail, container, false);
    }

    @Override
    public void initUi(View view) {
        // The adapter must exist before setData starts observing, because the observer is a
        // reference to its method.
        poTrailAdapter = new PoTrailAdapter(getActivity());
        recyclerView = view.findViewById(R.id.rv_diesel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(poTrailAdapter);
        close = view.findViewById(R.id.rl_close);
    }

    @Override
    public void initListener(View view) {
        close.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        // The observer is bound to the view lifecycle, so it stops with the dialog's view;
        // LiveData also gives the latest list at once when observing starts.
        ViewModelProviders.of(getActivity()).get(ItemsViewModel.class).getPoTrailModelsMutable()
                .observe(getViewLifecycleOwner(), poTrailAdapter::setPoTrailModels);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the dialog window exists by then, so the width and height apply
        // each time the dialog resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void onClick(View view) {
        // Only the close area dismisses; other clicks are ignored.
        if (view.getId() == R.id.rl_close) {
            dismiss();
        }
    }
}
