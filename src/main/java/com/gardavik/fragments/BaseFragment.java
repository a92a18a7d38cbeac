/*
 * Base for screens built as fragments. onViewCreated runs the setup steps in a fixed order, and
 * helper methods wrap network checks, keyboard control, main-thread execution and activity
 * launches around the host activity. It also keeps two flags: whether the fragment's menu was last
 * marked visible, and whether it has started an activity that resetLaunchingActivity has not yet
 * cleared.
 */
package com.gardavik.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NetworkUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private boolean fragmentVisibleToUser = false;
    private boolean isLaunchingActivity = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before listeners attach and data is shown, so initUi comes first and
        // setData last.
        initUi(view);
        initialiseListener(view);
        setUpRecycler();
        setUpViewPager();
        addObservers(view);
        requestData(view);
        setData(view);
    }

    public abstract void initUi(View view);

    public void setUpRecycler() {
    }

    public void setUpViewPager() {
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

    public void runOnUi(Runnable runnable) {
        ExecutorUtils.getInstance().executeOnMain(runnable);
    }

    public void runOnUiAfterMillis(Runnable callbackRef, long millis) {
        ExecutorUtils.executeAfterMillis(callbackRef, millis);
    }

    /**
     * Empty hook for network errors; subclasses override it to react.
     */
    public void onError(com.gardavik.networks.Error ex) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The visibility flag follows the last value given here and is false until the first call.
        this.fragmentVisibleToUser = menuVisible;
    }

    /**
     * The activity this fragment is attached to; the fragments call it under this name.
     */
    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public boolean isFragmentVisibleToUser() {
        return fragmentVisibleToUser;
    }

    public boolean isLaunchingActivity() {
        return isLaunchingActivity;
    }

    public void resetLaunchingActivity() {
        isLaunchingActivity = false;
    }

    public void launchActivity(Intent intent) {
        launchActivity(intent, -1);
    }

    public void launchActivity(Intent intent, int requestCode) {
        // The flag is set before launching and stays true until resetLaunchingActivity clears it,
        // so subclasses can tell that a launch has happened.
        isLaunchingActivity = true;
        // A request code of -1 means no result is wanted, which is what the one-argument overload
        // passes.
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

}
