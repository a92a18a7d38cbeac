/*
 * Base for application-aware view models, requiring each subclass to cancel tagged requests and
 * reset its own state.
 */
package com.gardavik.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public abstract class BaseViewModel extends AndroidViewModel
{
    public BaseViewModel(@NonNull Application application)
    {
        super(application);
    }

    public abstract void cancelRequests(String tag);

    public abstract void reset();
}
