/*
 * Sets up process-wide services when the app process starts and keeps a count of activities to log
 * foreground and background transitions. onCreate initialises Firebase, registers this object for
 * activity lifecycle callbacks and installs a shared Picasso instance. It then stores itself in a
 * static field that getInstance and appContext read.
 */
package com.gardavik;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = MyApplication.class.getName();
    /**
     * Set at the end of onCreate, so getInstance returns null until then. appContext dereferences
     * it and throws a NullPointerException if it is called before onCreate has run.
     */
    private static Application application;

    /**
     * Goes up in onActivityCreated and down in onActivityStopped. Reaching 1 after an increment is
     * logged as foreground, and reaching 0 after a decrement is logged as background.
     */
    private int activityReferences = 0;
    /**
     * Recorded on each stop, so a stop caused by rotation or another configuration change is not
     * logged as going to background.
     */
    private boolean isActivityChangingConfigurations = false;

    @Override

    public void onCreate() {

        super.onCreate();

        FirebaseApp.initializeApp(this);

        registerActivityLifecycleCallbacks(this);

        Picasso builtPicasso = new Picasso.Builder(this).build();
        builtPicasso.setIndicatorsEnabled(true);
        builtPicasso.setLoggingEnabled(true);

        // Picasso refuses a second singleton, so this must run before any other code obtains the
        // default instance.
        Picasso.setSingletonInstance(builtPicasso);


        application = this;
    }

    public static Application getInstance() {
        return application;
    }

    public static Context appContext() {
        return application.getApplicationContext();
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            // App enters foreground
            Log.d(TAG, "App enters foreground");
        }

        Log.d(TAG, "activityReferences count-> "+activityReferences);
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            // App enters background
            Log.d(TAG, " App enters background");
        }
        Log.d(TAG, "activityReferences count-> "+activityReferences);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityDestroyed(Activity activity) {

    }


}
