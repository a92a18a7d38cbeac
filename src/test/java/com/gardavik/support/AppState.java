/*
 * Resets the app's static fields by reflection between tests. reset() first stops Volley's queue
 * while VolleyRequestManager still holds it, because the class loop that follows nulls that
 * reference. It then walks CLASSES in order and finally clears the Picasso singleton and
 * FileProvider's root cache. CLASSES and INITIAL are static and outlive single tests. The first
 * reset that reaches a value-typed field records it in INITIAL, and every later reset writes that
 * value back.
 */
package com.gardavik.support;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clears the app's process-wide state between tests. Robolectric gives each test a new
 * Application but keeps static fields for the whole run, so singletons made in one test (the
 * Volley queue bound to the old Application, AppRepo and its LiveData, RolesManager, the Room
 * database, the bearer token...) would leak into the next.
 * <p>
 * {@link #reset()} (run by {@link TestApp} before each test's Application starts, and by
 * {@link AppHarness} after each test) stops the Volley queue,
 * then for every class listed sets the static, non-final fields back: object references to null,
 * numbers, booleans and Strings to the value seen the first time (their initial value). A part
 * whose own classes keep static state adds them with {@link #alsoReset(String...)} in its test
 * (class names; missing classes are skipped).
 */
public final class AppState {

    /**
     * A mutable list, because alsoReset appends to it; names are reset in list order, and a name
     * that cannot be loaded is skipped on every reset.
     */
    private static final List<String> CLASSES = new ArrayList<>(Arrays.asList(
            "com.gardavik.networks.VolleyRequestManager",
            "com.gardavik.networks.HttpRequestManager",
            "com.gardavik.repos.AppRepo",
            "com.gardavik.repos.NotificationRepo",
            "com.gardavik.repos.gps.TraccarRepo",
            "com.gardavik.repos.store.diesel.DieselIssueRepo",
            "com.gardavik.repos.store.diesel.DieselSyncRepo",
            "com.gardavik.repos.store.po.EditRepo",
            "com.gardavik.repos.store.po.DetailsRepo",
            "com.gardavik.repos.store.requisition.CreateRepo",
            "com.gardavik.repos.store.requisition.DetailsRepo",
            "com.gardavik.repos.store.mrn.CreateRepo",
            "com.gardavik.repos.store.mrn.TripRepo",
            "com.gardavik.repos.store.indent.DetailsRepo",
            "com.gardavik.repos.store.transfer.DetailsTransferRepo",
            "com.gardavik.repos.store.transfer.DetailsGatePassRepo",
            "com.gardavik.repos.pnm.service.DetailsRepo",
            "com.gardavik.repos.pnm.service.ListRepo",
            "com.gardavik.repos.pnm.state.DetailsRepo",
            "com.gardavik.repos.pnm.state.ListRepo",
            "com.gardavik.room.DatabaseProvider",
            "com.gardavik.managers.RolesManager",
            "com.gardavik.utils.AppUtils",
            "com.gardavik.utils.StringUtils",
            "com.gardavik.utils.DialogUtils",
            "com.gardavik.utils.NotificationUtils",
            "com.gardavik.utils.LocationUtils",
            "com.gardavik.utils.ImageUtils",
            "com.gardavik.constants.Constants",
            "com.gardavik.services.LocationUpdateService",
            "com.gardavik.tasks.SyncTask",
            "com.gardavik.models.NotificationModel",
            "com.gardavik.models.BrochureModel",
            "com.gardavik.models.planning.dpr.PlanningModel"
    ));

    /** Initial values of the immutable static fields, per field. */
    private static final Map<Field, Object> INITIAL = new HashMap<>();

    private AppState() {
    }

    /** Adds classes (by name) whose static state is cleared too, for the rest of the run. */
    public static synchronized void alsoReset(String... classNames) {
        // The contains check keeps each name once, so calling this from every test of a class adds
        // nothing after the first call; the synchronized keyword keeps it from changing the list
        // while reset iterates it.
        for (String name : classNames) {
            if (!CLASSES.contains(name)) CLASSES.add(name);
        }
    }

    public static synchronized void reset() {
        // Must run before the loop below, which sets VolleyRequestManager's instance field to null
        // and would leave no way to reach the running queue.
        stopVolley();
        for (String name : CLASSES) {
            Class<?> type;
            try {
                // Passing false loads the class without running its static initializer; a class
                // that is missing or fails to link is skipped rather than failing the test.
                type = Class.forName(name, false, AppState.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Final fields cannot be set this way and synthetic fields are not the app's own,
                // so only static, non-final, non-synthetic fields are changed.
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) continue;
                try {
                    field.setAccessible(true);
                    Class<?> ft = field.getType();
                    // Primitives, Strings, boxed numbers and Booleans are restored to a recorded
                    // value rather than nulled, since a null would break unboxing for primitives.
                    // Whatever such a field holds at the first reset that reaches it becomes the
                    // value every later reset restores.
                    if (ft.isPrimitive() || ft == String.class || Number.class.isAssignableFrom(ft) || ft == Boolean.class) {
                        if (!INITIAL.containsKey(field)) {
                            INITIAL.put(field, field.get(null));
                        } else {
                            field.set(null, INITIAL.get(field));
                        }
                    } else {
                        // Every other reference type, such as a singleton instance, a LiveData or
                        // a list, is set to null, so whatever it held is dropped.
                        field.set(null, null);
                    }
                } catch (Exception | LinkageError e) {
                    // a field we cannot reset is left as it is
                }
            }
        }
        // These two caches sit outside the app's classes, so they are cleared separately after the
        // listed classes.
        resetPicasso();
        clearFileProviderRoots();
    }

    /** FileProvider caches each authority's roots, made from the first test's files dir. */
    private static void clearFileProviderRoots() {
        try {
            Field cache = Class.forName("androidx.core.content.FileProvider", false, AppState.class.getClassLoader())
                    .getDeclaredField("sCache");
            // The cache map is emptied in place rather than replaced, so the static field keeps
            // its map and the next lookup for an authority finds no entry.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (Exception | LinkageError e) {
            // no cache to clear
        }
    }

    /** Stops the Volley queue of the app's VolleyRequestManager (its threads would outlive the test). */
    private static void stopVolley() {
        try {
            Class<?> vrm = Class.forName("com.gardavik.networks.VolleyRequestManager", false, AppState.class.getClassLoader());
            Field instanceField = vrm.getDeclaredField("instance");
            instanceField.setAccessible(true);
            Object instance = instanceField.get(null);
            // No manager instance means no queue has been made since the last reset, so there is
            // nothing to stop.
            if (instance == null) return;
            Field queueField = vrm.getDeclaredField("requestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(instance);
            if (queue != null) {
                // Volley's RequestQueue.stop ends its cache and network dispatcher threads; a
                // missing queue or a failing call leaves nothing more to do.
                Method stop = queue.getClass().getMethod("stop");
                stop.invoke(queue);
            }
        } catch (Exception | LinkageError e) {
            // nothing to stop
        }
    }

    /**
     * MyApplication.onCreate sets Picasso's singleton, which Picasso allows once per process:
     * cleared so the next test's Application can set it again.
     */
    public static void resetPicasso() {
        try {
            Class<?> picasso = Class.forName("com.squareup.picasso.Picasso", false, AppState.class.getClassLoader());
            Field singleton = picasso.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // A null singleton means no Application has set one since the last reset.
            Object current = singleton.get(null);
            if (current != null) {
                try {
                    picasso.getMethod("shutdown").invoke(current);
                } catch (Exception ignored) {
                    // a singleton cannot be shut down: only forgotten
                }
                // The field is nulled whether or not the shutdown call succeeded.
                singleton.set(null, null);
            }
        } catch (Exception | LinkageError e) {
            // Picasso not loaded yet
        }
    }
}
