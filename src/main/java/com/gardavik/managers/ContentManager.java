/*
 * Lays one overlay, built in code when the manager is created, over a screen: a translucent box
 * holding a spinner and an optional message, plus a centred empty-state text. Every public call
 * sets the visibility of those two children, and refreshOverlay then shows the overlay only while
 * at least one of them is visible. A failed load also hides the loader and reports its message in
 * a dialog through DialogUtils or in a toast. Each construction adds another overlay to the host,
 * so one manager per root is enough.
 */
package com.gardavik.managers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.gardavik.constants.Status;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

/**
 * Shows the state of a screen's content over its root view: a loader (with an optional message)
 * while content loads or a request runs, and an empty-state message when there is nothing to
 * show. Failures go to a dialog or a toast. The overlay is added to the root itself when it can
 * stack children, else to the nearest ancestor that can.
 */
public class ContentManager {

    /** Longest time a screen waits for a refresh before resolving its state anyway, in ms. */
    public static final long MAX_LOADING_WAIT = 3000L;

    /**
     * notifyContentChanges is the only user and always shows this text; no call here takes a
     * custom empty message.
     */
    private static final String DEFAULT_EMPTY_MESSAGE = "Nothing to show here.";

    private final Context context;
    private final View root;
    /**
     * Created once in buildOverlay and only toggled afterwards; the public methods rely on these
     * being non-null.
     */
    private FrameLayout overlay;
    private LinearLayout loaderBox;
    private TextView tvLoaderMessage;
    private TextView tvEmptyMessage;

    public ContentManager(View root) {
        this.root = root;
        this.context = root.getContext();
        buildOverlay();
    }

    private void buildOverlay() {
        overlay = new FrameLayout(context);
        // The overlay takes no clicks itself, so an empty message alone leaves the screen below
        // usable; only the clickable loaderBox absorbs touches.
        overlay.setClickable(false);

        loaderBox = new LinearLayout(context);
        loaderBox.setOrientation(LinearLayout.VERTICAL);
        loaderBox.setGravity(Gravity.CENTER);
        int padding = Utils.dpToPx(16);
        loaderBox.setPadding(padding, padding, padding, padding);
        // Alpha 96 of 255 gives a translucent dark backdrop behind the spinner.
        loaderBox.setBackgroundColor(Color.argb(96, 0, 0, 0));
        loaderBox.setClickable(true); // blocks touches to the screen while loading
        ProgressBar progressBar = new ProgressBar(context);
        loaderBox.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvLoaderMessage = new TextView(context);
        tvLoaderMessage.setTextColor(Color.WHITE);
        tvLoaderMessage.setGravity(Gravity.CENTER);
        tvLoaderMessage.setPadding(0, Utils.dpToPx(8), 0, 0);
        loaderBox.addView(tvLoaderMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.addView(loaderBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvEmptyMessage = new TextView(context);
        tvEmptyMessage.setGravity(Gravity.CENTER);
        tvEmptyMessage.setPadding(padding, padding, padding, padding);
        overlay.addView(tvEmptyMessage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // All three start hidden, so a new manager shows nothing until a state method is called.
        loaderBox.setVisibility(View.GONE);
        tvEmptyMessage.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);

        // When no host is found the overlay is never attached, and later calls change only
        // detached views that are never drawn.
        ViewGroup host = findHost(root);
        if (host != null) {
            host.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Elevation draws the overlay above host children with a lower elevation, which
            // bringToFront alone would not cover.
            overlay.setElevation(Utils.dpToPx(24));
        }
    }

    /** The root, or its nearest ancestor, that lays children over each other. */
    private static ViewGroup findHost(View view) {
        View current = view;
        // A LinearLayout root inside a FrameLayout yields the FrameLayout, so the overlay covers
        // that whole frame rather than just the root, while a root that is itself a FrameLayout is
        // used directly.
        while (current != null) {
            if (current instanceof FrameLayout || current instanceof RelativeLayout
                    || current instanceof ConstraintLayout || current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            }
            ViewParent parent = current.getParent();
            // The walk ends at the top of the hierarchy, whose parent is a ViewParent that is not
            // a View, giving null.
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    private void refreshOverlay() {
        // Either child being visible keeps the overlay shown; bringToFront runs on each call so
        // that views added to the host later do not end up above it.
        boolean anything = loaderBox.getVisibility() == View.VISIBLE || tvEmptyMessage.getVisibility() == View.VISIBLE;
        overlay.setVisibility(anything ? View.VISIBLE : View.GONE);
        overlay.bringToFront();
    }

    //<editor-fold desc="Loader">

    public void showLoader() {
        showLoader(null);
    }

    private void showLoader(String message) {
        // A null message is shown as empty text, and the message line is hidden whenever
        // StringUtils.isInvalid rejects the message, so showLoader() shows the spinner alone.
        tvLoaderMessage.setText(message == null ? "" : message);
        tvLoaderMessage.setVisibility(StringUtils.isInvalid(message) ? View.GONE : View.VISIBLE);
        loaderBox.setVisibility(View.VISIBLE);
        // Loading and the empty state exclude each other, so starting a load hides any empty
        // message.
        tvEmptyMessage.setVisibility(View.GONE);
        refreshOverlay();
    }

    public void hideLoader() {
        // Hiding the loader leaves any empty message as it was.
        loaderBox.setVisibility(View.GONE);
        refreshOverlay();
    }

    /** Shows the loader when enabled, hides it otherwise. */
    public void enableLoader(boolean enable) {
        if (enable) showLoader();
        else hideLoader();
    }

    /** Changes the message under a running loader. */
    public void onLoadingUpdate(String message) {
        showLoader(message);
    }
    //</editor-fold>

    //<editor-fold desc="Content states">

    /** Content is being loaded: shows the loader. */
    public void onContentLoading() {
        showLoader(null);
    }

    /** Content is being loaded: shows the loader with the message. */
    public void onContentLoading(String message) {
        showLoader(message);
    }

    /**
     * Content is being refreshed: with showLoader the loader shows; without it (a pull-to-refresh
     * draws its own spinner) only the empty message is cleared.
     */
    public void onContentLoading(boolean showLoader) {
        if (showLoader) {
            showLoader(null);
        } else {
            tvEmptyMessage.setVisibility(View.GONE);
            refreshOverlay();
        }
    }

    public void onLoadingSuccess() {
        hideLoader();
    }

    public void onLoadingFinished() {
        hideLoader();
    }

    public void onLoadingFailed() {
        hideLoader();
    }

    /** Loading failed: hides the loader and shows the message in a dialog. */
    public void onLoadingFailed(Context context, String message) {
        // The two-argument form always reports through a dialog.
        onLoadingFailed(context, message, true);
    }

    /** Loading failed: hides the loader and shows the message in a dialog or a toast. */
    public void onLoadingFailed(Context context, String message, boolean showDialog) {
        hideLoader();
        // An invalid message only hides the loader, and nothing is reported.
        if (StringUtils.isInvalid(message)) return;
        // A null context falls back to a toast, which uses the root's context.
        if (showDialog && context != null) {
            DialogUtils.showFailureDialog(context, message);
        } else {
            showToast(message);
        }
    }

    /**
     * The content changed: hides the loader and shows the empty message when there is nothing to
     * show.
     */
    public void notifyContentChanges(boolean hasContent) {
        // The loader is hidden directly here, so a content update also ends any loading state.
        loaderBox.setVisibility(View.GONE);
        tvEmptyMessage.setText(DEFAULT_EMPTY_MESSAGE);
        tvEmptyMessage.setVisibility(hasContent ? View.GONE : View.VISIBLE);
        refreshOverlay();
    }

    /** Applies a content status code: 160 loading, 161 success, 162 failed, anything else done. */
    public void updateContentStatus(int statusCode) {
        // Only the three known codes change behaviour; any other code takes the default branch and
        // just hides the loader, as success and failure also do.
        switch (statusCode) {
            case Status.Content.LOADING:
                onContentLoading();
                break;
            case Status.Content.SUCCESS:
                onLoadingSuccess();
                break;
            case Status.Content.FAILED:
                onLoadingFailed();
                break;
            default:
                onLoadingFinished();
                break;
        }
    }

    public void showToast(String message) {
        // Invalid messages are skipped, so callers may pass server text without checking it first.
        if (StringUtils.isInvalid(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    //</editor-fold>
}
