package com.gardavik.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waiting on the app: Volley, LiveData.postValue, Room and the app's executors all end on the
 * main looper, which Robolectric runs only when a test pumps it.
 * <p>
 * {@link #until} pumps (runs what is due, then lets the fake clock move on in small steps so
 * {@code postDelayed} work such as the splash's 3 s delay runs too) until the condition holds,
 * for at most {@link #TIMEOUT_MS} of real time, then fails with the description. {@link #idle()}
 * runs what is due now; {@link #settle()} pumps a short while (for "nothing more happens" checks).
 */
public final class Pump {

    /** The real-time limit of one wait. */
    public static final long TIMEOUT_MS = 10_000;
    /** How far the fake clock moves per step while waiting. */
    private static final Duration STEP = Duration.ofMillis(100);

    private Pump() {
    }

    /** Runs the main looper's due work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the fake clock on by {@code millis} in steps of 100 ms, running what becomes due (one
     * long jump lets animation-driven work, such as a pager's scroll, run many times over).
     */
    public static void advance(long millis) {
        long left = millis;
        while (left > 0) {
            long step = Math.min(left, STEP.toMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            left -= step;
        }
    }

    /** Pumps until the condition holds (checked on the main thread); fails after the timeout. */
    public static void until(BooleanSupplier condition, String what) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + TIMEOUT_MS + " ms waiting for " + what);
            }
            sleepBriefly();
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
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
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleepBriefly();
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
        }
        idle();
    }

    public static void settle() {
        settle(500);
    }

    private static void sleepBriefly() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
