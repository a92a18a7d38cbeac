/*
 * Plays the device's activity manager over Robolectric controllers. stack holds the screens from
 * bottom to top. paused and stopped record the state each covered screen was left in, so
 * dropFinished and end run only the lifecycle steps still due. resultTo links a screen started for
 * a result to its caller and the starting intent. next calls expectStarted, which pumps until
 * Robolectric records a start and takes it through takeStarted; takeStarted sets lastForResult,
 * then open builds the new screen, links its result, and applies CLEAR_TASK or pauses, stops or
 * retires the screen below. lastForResult is consumed by the open that follows takeStarted, so a
 * start must be taken and opened in that order.
 */
package com.gardavik.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small activity manager for tests: Robolectric records the intents the app starts but opens
 * nothing, so this class opens them as the device would and keeps the back stack's lifecycle:
 * the screen left is paused and stopped, a finished one is destroyed, CLEAR_TASK destroys the
 * stack, and when a screen finishes the one below gets its result (if it started it for a result)
 * and is restarted and resumed.
 * <p>
 * {@code SplashActivity splash = screens.start(SplashActivity.class);
 * LoginActivity login = screens.next(LoginActivity.class);} — {@link #next} pumps the main looper
 * until the app starts an activity, checks its class and opens it with the app's own intent
 * (extras included). {@link #expectStarted} only takes the intent (for screens a test need not
 * open). After an action that finishes the top screen (a save, setResult + finish) call
 * {@link #dropFinished()}; {@link #back()} presses Back.
 */
public final class Screens {

    /**
     * A covered screen sits in paused or in stopped, never both; the top screen, once resumed,
     * sits in neither.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final Set<ActivityController<? extends Activity>> paused = new HashSet<>();
    /** Screens started for a result: the screen to answer and the intent it started. */
    private final Map<ActivityController<? extends Activity>, Object[]> resultTo = new HashMap<>();
    /**
     * Compared by identity with the intent passed to open, so only the exact intent object
     * takeStarted returned links a result.
     */
    private Intent lastForResult;

    /** Opens the first screen, e.g. the launcher SplashActivity. */
    public <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(ApplicationProvider.getApplicationContext(), type));
    }

    public <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup takes the screen through create, start and resume; the idle that follows runs
        // main-looper work posted during creation.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        Pump.idle();
        return controller.get();
    }

    /** The screen on top. */
    public Activity current() {
        // Null on an empty stack; back() needs a screen here.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Waits until the app starts an activity, checks it is a {@code type} and opens it on top
     * (applying the intent's CLEAR_TASK and the finishing of the screen it leaves).
     */
    public <A extends Activity> A next(Class<A> type) {
        Intent intent = expectStarted(type);
        return open(type, intent);
    }

    /** Waits until the app starts an activity, checks its class, and returns the intent only. */
    public Intent expectStarted(Class<? extends Activity> type) {
        Application app = ApplicationProvider.getApplicationContext();
        // The timeout message names the screen on top, which shows where the app stopped.
        Pump.until(() -> shadowOf(app).peekNextStartedActivity() != null,
                type.getSimpleName() + " to be started (on top: " + describeTop() + ")");
        Intent intent = takeStarted().intent;
        // Only explicit intents can be opened; an intent without a component fails here, before
        // its class is compared.
        assertNotNull("started intent has no component: " + intent, intent.getComponent());
        assertEquals("started activity", type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Takes the activity the app started next, with its request code (-1 for a plain start);
     * null when it started none. Robolectric keeps the started intents twice (plain, and with
     * their request code): both are taken, so the two lists stay in step.
     */
    public ShadowActivity.IntentForResult takeStarted() {
        Application app = ApplicationProvider.getApplicationContext();
        if (shadowOf(app).peekNextStartedActivity() == null) return null;
        // The top screen's record of starts for a result is read too. It counts as this start only
        // when it holds the same intent object (identity) as the app's list; a request code of 0
        // or more, such as 5, marks a start for a result and sets lastForResult, while anything
        // else gives a plain start with request code -1.
        ShadowActivity.IntentForResult started = current() == null ? null
                : shadowOf(current()).getNextStartedActivityForResult();
        Intent intent = shadowOf(app).getNextStartedActivity();
        lastForResult = started != null && started.intent == intent && started.requestCode >= 0 ? intent : null;
        return started != null && started.intent == intent ? started : new ShadowActivity.IntentForResult(intent, -1, null);
    }

    /** True when the app has started an activity not yet taken by {@link #next}. */
    public boolean hasStarted() {
        Application app = ApplicationProvider.getApplicationContext();
        // Idling first lets starts posted to the main looper be recorded before the peek.
        Pump.idle();
        return shadowOf(app).peekNextStartedActivity() != null;
    }

    /** Opens {@code intent} on top of the stack, as {@link #next} does. */
    public <A extends Activity> A open(Class<A> type, Intent intent) {
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The screen below is paused before the new one is created, matching the order on a
        // device; one already paused, stopped or destroyed is left as it is.
        if (previous != null && !previous.get().isDestroyed() && !stopped.contains(previous) && !paused.contains(previous)) {
            previous.pause();
            paused.add(previous);
        }
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        // Only the intent takeStarted flagged links the new screen to a caller, so a test passing
        // an intent it built itself gets no result link; clearing lastForResult keeps the flag
        // from reaching a later open.
        if (previous != null && intent == lastForResult) resultTo.put(controller, new Object[]{previous, intent});
        lastForResult = null;
        controller.setup();
        // With CLEAR_TASK every earlier screen is ended after the new one is set up, without
        // delivering any result, and the new screen is left alone on the stack.
        if (clearTask) {
            for (ActivityController<? extends Activity> c : stack) end(c);
            stack.clear();
        } else if (previous != null) {
            // A screen that finished while starting the new one is retired, so its result is
            // delivered and it is destroyed; otherwise it is stopped and moved from the paused set
            // to the stopped set.
            if (previous.get().isFinishing()) {
                retire(previous);
                stack.remove(previous);
            } else if (!previous.get().isDestroyed()) {
                previous.stop();
                paused.remove(previous);
                stopped.add(previous);
            }
        }
        stack.add(controller);
        // Catches screens, including the new one, that finished during setup.
        dropFinished();
        Pump.idle();
        return controller.get();
    }

    /** Presses Back on the top screen; when it finishes, the one below comes back. */
    public Activity back() {
        // Expects a screen on the stack; dropFinished then brings back the screen below if the top
        // one finished.
        current().onBackPressed();
        Pump.idle();
        dropFinished();
        return current();
    }

    /**
     * Takes finished screens off the stack (delivering their result, destroying them) and brings
     * the new top back (onActivityResult, onRestart, onStart, onResume). {@link #next} and
     * {@link #back} call it; call it after an action that only finishes the screen.
     */
    public void dropFinished() {
        Pump.idle();
        boolean removed = false;
        // Walking from the top down lets removal by index leave the indices still to visit
        // unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                retire(c);
                removed = true;
            }
        }
        if (removed && !stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isDestroyed()) {
                // The new top gets only the callbacks its recorded state needs: a stopped screen
                // is restarted and resumed, a paused one only resumed, and one in neither set gets
                // nothing.
                if (stopped.remove(top)) {
                    top.restart();
                    top.resume();
                } else if (paused.remove(top)) {
                    top.resume();
                }
            }
        }
        Pump.idle();
    }

    /** Destroys every screen (called by the harness after each test). */
    public void closeAll() {
        // Screens are ended from the top down and no results are delivered; the result links are
        // dropped with the stack.
        for (int i = stack.size() - 1; i >= 0; i--) end(stack.get(i));
        stack.clear();
        resultTo.clear();
    }

    /** A finished screen leaves: its result goes to the screen that asked for it, then it ends. */
    private void retire(ActivityController<? extends Activity> c) {
        // The link is removed as it is read, so a result is delivered at most once.
        Object[] caller = resultTo.remove(c);
        if (caller != null) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> parent = (ActivityController<? extends Activity>) caller[0];
            if (!parent.get().isDestroyed()) {
                ShadowActivity child = shadowOf(c.get());
                // The original starting intent is passed back so that Robolectric can match it to
                // the request code of the start, and the caller's onActivityResult receives the
                // child's result code and data.
                shadowOf(parent.get()).receiveResult((Intent) caller[1], child.getResultCode(), child.getResultIntent());
            }
        }
        end(c);
    }

    private void end(ActivityController<? extends Activity> c) {
        // Both sets are cleared whatever happens next. A resumed screen then gets pause, stop and
        // destroy, a paused one stop and destroy, and a stopped one only destroy; a screen already
        // destroyed gets nothing.
        boolean wasStopped = stopped.remove(c);
        boolean wasPaused = paused.remove(c);
        if (c.get().isDestroyed()) return;
        try {
            if (!wasPaused && !wasStopped) c.pause();
            if (!wasStopped) c.stop();
            c.destroy();
        } catch (RuntimeException e) {
            // a screen whose teardown fails must not fail the next step
            System.err.println("Screens: teardown of " + c.get().getClass().getSimpleName() + " failed: " + e);
        }
    }

    private String describeTop() {
        Activity a = current();
        return a == null ? "nothing" : a.getClass().getSimpleName();
    }
}
