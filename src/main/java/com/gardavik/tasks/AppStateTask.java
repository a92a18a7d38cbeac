/*
 * Checks on AsyncTask's background thread whether a process of this app is in the foreground,
 * returning the answer as the task result.
 */
package com.gardavik.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Finds out off the main thread whether the app's process is in the foreground.
 */
public class AppStateTask extends AsyncTask<Context, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Context... contexts) {
        // Uses the application context when there is one, so no activity is kept by the task.
        Context context = contexts[0].getApplicationContext() != null ? contexts[0].getApplicationContext() : contexts[0];
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list is reported as not in the foreground.
        if (manager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Both foreground importance and a process name equal to the package name are needed,
            // so only the main process counts; a process named package plus ":sync", for example,
            // never matches.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
