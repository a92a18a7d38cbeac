/*
 * Re-declares BaseFragment's onError as abstract, so every subclass must handle the networks Error
 * itself.
 */
package com.gardavik.fragments.store;

import com.gardavik.fragments.BaseFragment;
import com.gardavik.networks.Error;

public abstract class BaseRefreshingFragment extends BaseFragment {

    @Override
    public abstract void onError(final Error error);
}
