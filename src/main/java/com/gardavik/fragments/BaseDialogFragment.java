/*
 * Base for dialog fragments that runs three abstract setup steps from onViewCreated in order: find
 * views in initUi, attach listeners in initListener, then fill the views in setData; subclasses
 * must implement all three.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
        initListener(view);
        setData(view);
    }

    public abstract void initUi(View view);

    public abstract void initListener(View view);

    public abstract void setData(View view);
}
