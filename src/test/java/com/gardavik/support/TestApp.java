/*
 * Clears the static state earlier tests left in this JVM, then runs MyApplication's normal
 * startup, so each Robolectric test starts the app without a previous test's leftovers.
 */
package com.gardavik.support;

import com.gardavik.MyApplication;

/**
 * The app's own Application (MyApplication, unchanged) with one step before it: the static state
 * an earlier test left in this JVM is cleared ({@link AppState#reset()}), since Robolectric keeps
 * static fields between tests and MyApplication may set Picasso's singleton only once. Named in
 * src/test/resources/robolectric.properties, so every test gets it.
 */
public class TestApp extends MyApplication {

    @Override
    public void onCreate() {
        AppState.reset();
        super.onCreate();
    }
}
