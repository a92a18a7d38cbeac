/*
 * A ScrollView that lays out a column of TextViews, pads the list with blank rows, and treats the
 * row in the middle of the visible window as the selection. setItems builds the rows and, on the
 * first row ever created, measures one row to fix the wheel's height at itemHeight times
 * displayItemCount. While scrolling, onScrollChanged recolours the rows so the middle one stands
 * out. On finger lift, onTouchEvent starts scrollerTask, which polls every 50 ms until the scroll
 * position stops changing, then snaps to the nearest whole row and reports it to the listener.
 */
package com.gardavik.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the items scroll in a column, the row in the middle is the selection,
 * and the wheel snaps to a whole row when scrolling stops. The offset is the number of empty rows
 * shown above and below the items, so the first and last item can reach the middle.
 */
public class WheelView extends ScrollView {

    /**
     * Told about the selected row each time the wheel settles on one.
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * One blank row above and below by default, so three rows are visible.
     */
    private static final int OFF_SET_DEFAULT = 1;
    /**
     * Milliseconds between two scroll position checks in scrollerTask.
     */
    private static final int SNAP_CHECK_DELAY = 50;

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = OFF_SET_DEFAULT;
    private int displayItemCount;
    /**
     * Index into the caller's list, not into items, which also holds the blank rows.
     */
    private int selectedIndex = 0;
    /**
     * Height of one row in pixels; 0 means not yet measured, and the snapping and recolouring code
     * does nothing until it is set.
     */
    private int itemHeight = 0;
    /**
     * Scroll position from the previous check, which scrollerTask compares with the current one to
     * tell whether scrolling has stopped.
     */
    private int initialY;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // Two equal readings 50 ms apart mean a fling or drag has come to rest.
            if (initialY - newY == 0) {
                // scrolling stopped: snap to the nearest row
                if (itemHeight == 0) return;
                // With rows 100 px tall, a stop at 370 leaves 70 past row 3; 70 is over half, so
                // the wheel moves to 400 and selects 4, while a stop at 330 moves back to 300 and
                // selects 3. Scroll 0 puts the first real item in the middle, so divided counts
                // from it.
                final int remainder = initialY % itemHeight;
                final int divided = initialY / itemHeight;
                if (remainder == 0) {
                    selectedIndex = divided;
                    onSelectedCallBack();
                } else if (remainder > itemHeight / 2) {
                    // selectedIndex and the callback run right after the smooth scroll starts, not
                    // when it ends.
                    post(() -> {
                        smoothScrollTo(0, initialY - remainder + itemHeight);
                        selectedIndex = divided + 1;
                        onSelectedCallBack();
                    });
                } else {
                    post(() -> {
                        smoothScrollTo(0, initialY - remainder);
                        selectedIndex = divided;
                        onSelectedCallBack();
                    });
                }
            } else {
                // Still moving: remember this reading and check again later.
                initialY = getScrollY();
                postDelayed(this, SNAP_CHECK_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // The LinearLayout is the ScrollView's only child; every row goes into it.
        addView(views);
    }

    /**
     * Sets the number of blank rows above and below the items; call it before setItems.
     */
    public void setOffset(int offset) {
        // Changing the offset after rows exist does not remeasure the wheel, since itemHeight is
        // set only once.
        this.offset = offset;
    }

    /**
     * Replaces the items and shows the wheel with the first item selected.
     */
    public void setItems(List<String> list) {
        items.clear();
        // The same number of blank rows goes before and after the items, so with offset 1 the list
        // a, b becomes "", a, b, "". A null list leaves only the blank rows.
        for (int i = 0; i < offset; i++) items.add("");
        if (list != null) items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");

        // Must be set before the rows are created, because createView uses it to size the wheel
        // when it measures the first row.
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        selectedIndex = 0;
        // Scroll 0 puts the first real item in the middle, so it is coloured as selected.
        refreshItemView(0);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row ever made is measured; every row shares its style and padding, so its
        // height is used for all.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            if (itemHeight > 0) {
                views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        itemHeight * displayItemCount));
                // Existing layout params are changed in place to keep their other settings; new
                // ones are made only when the wheel has none.
                setLayoutParams(getLayoutParams() == null
                        ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount)
                        : withHeight(getLayoutParams(), itemHeight * displayItemCount));
            }
        }
        return tv;
    }

    /**
     * Sets the height on the same params object and returns it.
     */
    private static android.view.ViewGroup.LayoutParams withHeight(android.view.ViewGroup.LayoutParams params, int height) {
        params.height = height;
        return params;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recolours on every scroll step, so the highlight follows the wheel before it snaps.
        refreshItemView(t);
    }

    /**
     * Greys every row except the one sitting in the middle of the wheel.
     */
    private void refreshItemView(int y) {
        if (itemHeight == 0) return;
        // Rows 100 px tall with offset 1: y 250 is exactly half a row past row 2 and keeps child 3
        // highlighted, while y 260 is over half and moves it to child 4. Children include the
        // blank rows, hence the offset.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        if (remainder > itemHeight / 2) {
            position = divided + offset + 1;
        }
        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            if (itemView == null) return;
            // The middle row gets the first colour and every other row, blanks included, the
            // second.
            itemView.setTextColor(position == i ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    private void onSelectedCallBack() {
        if (onWheelViewListener != null) {
            // The listener gets the index in the caller's list, while items is read at that index
            // plus offset to skip the blank rows; an index outside items sends nothing.
            int position = selectedIndex + offset;
            if (position >= 0 && position < items.size()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(position));
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        // slower fling so the wheel does not fly past many rows
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Snapping starts only when the finger lifts; a fling that follows is waited out by the
        // polling in scrollerTask.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            postDelayed(scrollerTask, SNAP_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }
}
