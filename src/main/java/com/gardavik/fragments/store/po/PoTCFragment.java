/*
 * Bottom sheet that shows the terms text held by the activity-scoped DetailsViewModel and closes
 * from its close icon.
 */
package com.gardavik.fragments.store.po;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.viewmodels.store.po.DetailsViewModel;

public class PoTCFragment extends BaseBottomSheetFragment {

    public static final String TAG = PoTCFragment.class.getName();

    private DetailsViewModel detailsViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope lets this sheet read the content already placed in the details screen's
        // view model.
        detailsViewModel = ViewModelProviders.of(getLifecycleActivity()).get(DetailsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
    }

    @Override
    public void initUi(View view) {
        TextView tvContent = view.findViewById(R.id.tv_content);
        // Html.fromHtml gives styled text, but %s calls toString on it, which drops the styling,
        // so only plain text is shown.
        tvContent.setText(String.format("%s", Html.fromHtml(detailsViewModel.getContent())));
    }

    @Override
    public void initialiseListener(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon is the only view given this listener.
        if (view.getId() == R.id.iv_close)
            dismissAllowingStateLoss();
    }
}
