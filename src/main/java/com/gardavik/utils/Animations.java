/*
 * Animates expandable sections by rotating an arrow and by growing or shrinking a view's layout
 * height frame by frame. Expansion measures the content height first, then drives the height from
 * zero up to it, and ends on wrap-content. Collapse shrinks from the current measured height and
 * hides the view on the last frame.
 */
package com.gardavik.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Animations {

    /**
     * Returns the same state it was given.
     */
    public static boolean toggleArrow(View view, boolean isExpanded) {
        if (isExpanded) {
            view.animate().setDuration(100).rotation(90);
            return true;

        } else {
            view.animate().setDuration(100).rotation(0);
            return false;
        }
    }

    public static void expand(final View view) {
        view.startAnimation(expandAction(view));
    }

    private static Animation expandAction(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int actualHeight = view.getMeasuredHeight();

        // The height is set to zero before the view becomes visible, so the first frame shows
        // nothing rather than the full content.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation =
                new Animation() {
                    @Override
                    protected void applyTransformation(
                            float interpolatedTime, Transformation transformation) {
                        // With a measured 200 px at interpolatedTime 0.5 the height is 100. On the
                        // final frame it becomes wrap-content instead of the fixed value.
                        view.getLayoutParams().height =
                                interpolatedTime == 1
                                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                                        : (int) (actualHeight * interpolatedTime);
                        view.requestLayout();
                    }
                };
        animation.setDuration(100);
        view.startAnimation(animation);
        return animation;
    }

    public static void collapse(final View v) {
        final int actualHeight = v.getMeasuredHeight();
        Animation a =
                new Animation() {
                    @Override
                    protected void applyTransformation(
                            float interpolatedTime, Transformation t) {
                        if (interpolatedTime == 1) {
                            v.setVisibility(View.GONE);
                        } else {
                            v.getLayoutParams().height =
                                    actualHeight - (int) (actualHeight * interpolatedTime);
                            v.requestLayout();
                        }
                    }
                };

        // The duration in ms equals the height in dp, so 300 px on a density-2 screen collapses in
        // 150 ms.
        a.setDuration((long) (actualHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

}
