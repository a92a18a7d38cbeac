/*
 * Base for bottom sheet dialogs that splits view setup into fixed steps run from onViewCreated,
 * and offers network and keyboard helpers bound to the host activity. Subclasses must implement
 * initUi and initialiseListener. The other steps are empty hooks to override as needed, and
 * onClick does nothing until overridden.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NetworkUtils;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi runs first because the listener, recycler and data steps work on the views it
        // finds; setData runs last, after observers and data requests are in place.
        initUi(view);
        initialiseListener(view);
        setUpRecycler(view);
        setUpViewPager(view);
        addObservers(view);
        requestData(view);
        setData(view);
    }

    public abstract void initUi(View view);

    public void setUpRecycler(View view) {
    }

    public void setUpViewPager(View view) {
    }

    public void addObservers(View view) {
    }

    public abstract void initialiseListener(View view);

    public void requestData(View view) {
    }

    public void setData(View view) {
    }

    public boolean isConnected() {
        return NetworkUtils.isConnected(getLifecycleActivity());
    }

    public void showKeyboard(EditText editText) {
        InputUtils.showKeyboard(getLifecycleActivity(), editText);
    }

    public void hideKeyboard() {
        InputUtils.hideKeyboard(getLifecycleActivity());
    }

    /**
     * The activity this sheet is attached to; the sheets call it under this name.
     */
    public final androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onClick(View view) {
    }
}
