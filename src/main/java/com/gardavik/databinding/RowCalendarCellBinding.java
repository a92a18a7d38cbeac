/*
 * Gives typed access to the two views of the row_calendar_cell layout, a ConstraintLayout root and
 * a TextView, and offers static factories that either inflate that layout or wrap a view already
 * inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal and every bind
 * overload ends in ViewDataBinding.bind, each with R.layout.row_calendar_cell. The view fields are
 * final and are filled once by the subclass constructor.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public abstract class RowCalendarCellBinding extends ViewDataBinding {
    @NonNull
    public final TextView cellDayText;

    @NonNull
    public final ConstraintLayout clRoot;

    /**
     * The subclass passes views it has already looked up, so both fields are set before any rebind
     * can run. _localFieldCount is the number of observable fields the base class tracks.
     */
    protected RowCalendarCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     TextView cellDayText, ConstraintLayout clRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellDayText = cellDayText;
        this.clRoot = clRoot;
    }

    /**
     * Passing the parent with attachToRoot false resolves the root's layout params against that
     * parent without adding the view to it.
     */
    @NonNull
    public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowCalendarCellBinding>inflateInternal(inflater, R.layout.row_calendar_cell, root, attachToRoot, component);
    }

    /**
     * With no parent, the inflater ignores the root's layout_ attributes until some container adds
     * the view.
     */
    @NonNull
    public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object component) {
        return ViewDataBinding.<RowCalendarCellBinding>inflateInternal(inflater, R.layout.row_calendar_cell, null, false, component);
    }

    /**
     * Returns a binding over an existing row_calendar_cell view instead of inflating a new one.
     */
    public static RowCalendarCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowCalendarCellBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowCalendarCellBinding)bind(component, view, R.layout.row_calendar_cell);
    }
}
