/*
 * Keeps Robolectric's paused main looper and fake clock in step with the app's background threads,
 * which run in real time. idle runs only what is due now; until, settle and advance all move time
 * through moveClock. Before each move, moveClock waits in awaitBackground for the app's executors
 * and the AsyncTask pool to go quiet, then runs the looper up to its next scheduled task or the
 * target time. The executors are found by reflection on ExecutorUtils; volleyBusy reads Volley's
 * set of current requests the same way. busyUntil is shared across calls: after one background
 * wait times out, moveClock skips waiting for BACKGROUND_MS of real time, so a thread that stays
 * busy does not slow every step.
 */
package com.gardavik.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.RequestQueue;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.ExecutorUtils;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Waiting on the app: Volley, LiveData.postValue, Room and the app's executors all end on the
 * main looper, which Robolectric runs only when a test pumps it.
 * <p>
 * {@link #until} pumps (runs what is due, then lets the fake clock move on in small steps so
 * {@code postDelayed} work such as the splash's 3 s delay runs too) until the condition holds,
 * for at most {@link #TIMEOUT_MS} of real time, then fails with the description. {@link #idle()}
 * runs what is due now; {@link #settle()} pumps a short while (for "nothing more happens" checks).
 * <p>
 * The fake clock runs far ahead of real time, while the app's background threads (its
 * {@link ExecutorUtils} executors, AsyncTasks) run in real time. The app gives such work a delay
 * to land (the task chat reads its stored messages 500 ms after a fetch has queued their writes),
 * so the clock moves on one scheduled main-looper task at a time, and only once the background
 * work queued so far has finished and what it posted has run: a delayed post then sees what it
 * would see on a device, however fast or slow the machine.
 */
public final class Pump {

    /** The real-time limit of one wait. */
    public static final long TIMEOUT_MS = 10_000;
    /** How far the fake clock moves per step while waiting. */
    private static final Duration STEP = Duration.ofMillis(100);
    /** The real-time limit of one wait for the background work (then the clock moves anyway). */
    private static final long BACKGROUND_MS = 2_000;
    /** Until when (real time) the clock moves without waiting, after background work outlasted a wait. */
    private static long busyUntil;

    private Pump() {
    }

    /** Runs the main looper's due work. */
    public static void idle() {
        // Runs only the tasks already due at the current fake time; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the fake clock on by {@code millis} in steps of 100 ms, running what becomes due (one
     * long jump lets animation-driven work, such as a pager's scroll, run many times over).
     */
    public static void advance(long millis) {
        // The time is cut into steps of at most 100 ms: 250 ms becomes 100, 100 and 50, each
        // waiting for background work and running the tasks that fall due.
        long left = millis;
        while (left > 0) {
            long step = Math.min(left, STEP.toMillis());
            moveClock(step);
            left -= step;
        }
    }

    /** Pumps until the condition holds (checked on the main thread); fails after the timeout. */
    public static void until(BooleanSupplier condition, String what) {
        // The deadline is real time, so far more fake time can pass: a 3 s postDelayed needs 30
        // steps of 100 ms, each with a 5 ms sleep and a background wait.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            // The condition is checked after every idle and after every clock step, so a condition
            // that already holds returns after one idle without moving the clock.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + TIMEOUT_MS + " ms waiting for " + what);
            }
            // The short sleep gives background threads real time to progress before the fake clock
            // jumps.
            sleepBriefly();
            moveClock(STEP.toMillis());
            if (condition.getAsBoolean()) return;
        }
    }

    public static void until(BooleanSupplier condition) {
        until(condition, "a condition");
    }

    /**
     * Pumps for {@code realMillis} of real time (fake clock moving on too), so background work
     * and its answers land; for checks that something did NOT happen, and after actions whose
     * effect has no single sign to wait on.
     */
    public static void settle(long realMillis) {
        // With realMillis at zero or below the loop never runs and only the final idle happens;
        // otherwise the clock moves 100 ms per pass for as long as the real time lasts.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleepBriefly();
            moveClock(STEP.toMillis());
        }
        idle();
    }

    public static void settle() {
        settle(500);
    }

    /**
     * Moves the fake clock on by {@code millis}, stopping at each main-looper task scheduled in
     * between; before each move the background work lands ({@link #awaitBackground}), so a
     * delayed post runs after the work queued before it and what that work posted.
     */
    private static void moveClock(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The target is fixed from the fake uptime once, so tasks the looper schedules while
        // stepping only count if they fall before it.
        long target = SystemClock.uptimeMillis() + millis;
        while (true) {
            // While busyUntil is still ahead, the background wait is skipped; when a wait fails,
            // busyUntil is set 2 s ahead and a warning is printed once for that period.
            if (System.currentTimeMillis() >= busyUntil && !awaitBackground()) {
                busyUntil = System.currentTimeMillis() + BACKGROUND_MS;
                System.err.println("Pump: the app's background work outlasted " + BACKGROUND_MS + " ms; the clock moves on");
            }
            looper.idle();
            long now = SystemClock.uptimeMillis();
            // A next-task time of 0 is treated as nothing scheduled. For example, with now at
            // 1000, the target at 1100 and a task at 1040, the clock idles 40 ms, waits for
            // background work again and, if nothing else falls before 1100, idles the last 60 ms.
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > target) {
                if (target > now) looper.idleFor(Duration.ofMillis(target - now));
                return;
            }
            // The Math.max call keeps a task that is already due from giving a negative duration;
            // idleFor(0) then runs it.
            looper.idleFor(Duration.ofMillis(Math.max(0, next - now)));
        }
    }

    /**
     * Waits (real time, at most {@link #BACKGROUND_MS}) until the app's executors and the
     * AsyncTask pool have nothing queued or running. False when they stayed busy.
     */
    static boolean awaitBackground() {
        // One deadline covers both the marker drains and the pool polling, so the whole wait stays
        // within BACKGROUND_MS.
        long deadline = System.currentTimeMillis() + BACKGROUND_MS;
        List<Executor> serial = new ArrayList<>();
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        executors(serial, pools);
        while (true) {
            // The pools are sampled before and after the serial executors are drained, and both
            // samples must be idle. Work handed between a pool and the single executor during the
            // drain therefore shows up as busy and triggers another pass.
            boolean idleBefore = idle(pools);
            for (Executor e : serial) {
                if (!drain(e, deadline)) return false;
            }
            if (idleBefore && idle(pools)) return true;
            if (System.currentTimeMillis() > deadline) return false;
            // Polls every millisecond until the pools are idle or the deadline passes.
            sleep(1);
        }
    }

    /**
     * True while the app's Volley queue holds a request whose answer has not yet been handed to
     * the app on the main looper (Volley drops a request from its current set after that).
     */
    static boolean volleyBusy() {
        try {
            Field instance = VolleyRequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // No manager, or no queue, means no request can be pending, so false is returned.
            Object manager = instance.get(null);
            if (manager == null) return false;
            Field queueField = VolleyRequestManager.class.getDeclaredField("requestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(manager);
            if (queue == null) return false;
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            // Volley's RequestQueue adds to and removes from this set while holding the set itself
            // as the lock, so the read takes the same lock.
            synchronized (requests) {
                return !requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails loudly instead of being read as "not busy".
            throw new IllegalStateException("Volley or VolleyRequestManager has changed: " + e, e);
        }
    }

    /** The app's single-thread executor (drained with a marker task) and its pools. */
    private static void executors(List<Executor> serial, List<ThreadPoolExecutor> pools) {
        // The AsyncTask pool is added only when it is a ThreadPoolExecutor, whose active count and
        // queue can be read.
        if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            pools.add((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR);
        }
        try {
            Field instance = ExecutorUtils.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object utils = instance.get(null);
            // Before the app creates its ExecutorUtils instance only the AsyncTask pool is
            // watched.
            if (utils == null) return;
            for (String name : new String[]{"single", "pool"}) {
                Field field = ExecutorUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                Object executor = field.get(utils);
                // Thread pools are judged by their active count and queue. Any other executor is
                // taken to run its tasks one at a time, in order, and is drained with a marker.
                if (executor instanceof ThreadPoolExecutor) {
                    pools.add((ThreadPoolExecutor) executor);
                } else if (executor instanceof Executor) {
                    serial.add((Executor) executor);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ExecutorUtils has changed: " + e, e);
        }
    }

    private static boolean idle(List<ThreadPoolExecutor> pools) {
        for (ThreadPoolExecutor pool : pools) {
            // A pool counts as busy while any thread runs a task or its queue holds one.
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return false;
        }
        return true;
    }

    /** Runs a marker through an executor that runs its tasks in order: what came before is done. */
    private static boolean drain(Executor executor, long deadline) {
        // The marker counts the latch down once every task queued before it has run. The wait
        // lasts whatever time is left before the deadline, but at least 1 ms.
        CountDownLatch done = new CountDownLatch(1);
        try {
            executor.execute(done::countDown);
            return done.await(Math.max(1, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // An executor that rejects the marker takes no more work, so it counts as drained.
            return true;
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers further up can see it, and the drain
            // counts as not finished.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private static void sleepBriefly() {
        sleep(5);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that a later blocking call in the test sees the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
