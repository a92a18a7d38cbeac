/*
 * Gives typed access to the twenty-two views of row_apply_weekoff_card: seven day cells, each a
 * RelativeLayout with two TextViews, plus one week label. The abstract constructor receives all
 * the views in alphabetical order of field name and stores each once. The static inflate and bind
 * overloads turn the layout id, or a root that is already inflated, into an instance of the
 * concrete subclass. Overloads without a component pass DataBindingUtil.getDefaultComponent(), and
 * the component overloads are deprecated. Fields are final and never reassigned after
 * construction.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Binding for row_apply_weekoff_card: a week label over seven day cells, each a RelativeLayout
 * with its weekday and day-of-month texts.
 */
public abstract class RowApplyWeekoffCardBinding extends ViewDataBinding {
    /**
     * The digit in each name ties a field to its day cell: rlDay1, tvWeekDay1 and tvDayText1
     * belong together, and so on through 7.
     */
    @NonNull
    public final RelativeLayout rlDay1;

    @NonNull
    public final RelativeLayout rlDay2;

    @NonNull
    public final RelativeLayout rlDay3;

    @NonNull
    public final RelativeLayout rlDay4;

    @NonNull
    public final RelativeLayout rlDay5;

    @NonNull
    public final RelativeLayout rlDay6;

    /**
     * The cells are seven separate fields, not an array, so code that walks days 1 to 7 must name
     * each field or gather them itself.
     */
    @NonNull
    public final RelativeLayout rlDay7;

    @NonNull
    public final TextView tvDayText1;

    @NonNull
    public final TextView tvDayText2;

    @NonNull
    public final TextView tvDayText3;

    @NonNull
    public final TextView tvDayText4;

    @NonNull
    public final TextView tvDayText5;

    @NonNull
    public final TextView tvDayText6;

    @NonNull
    public final TextView tvDayText7;

    @NonNull
    public final TextView tvWeekDay1;

    @NonNull
    public final TextView tvWeekDay2;

    @NonNull
    public final TextView tvWeekDay3;

    @NonNull
    public final TextView tvWeekDay4;

    @NonNull
    public final TextView tvWeekDay5;

    @NonNull
    public final TextView tvWeekDay6;

    @NonNull
    public final TextView tvWeekDay7;

    /**
     * One label for the whole row, outside the seven day cells.
     */
    @NonNull
    public final TextView tvWeekLabel;

    /**
     * Parameters are alphabetical by field name; the subclass passes the mapped views in this
     * order.
     */
    protected RowApplyWeekoffCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout rlDay1, RelativeLayout rlDay2, RelativeLayout rlDay3, RelativeLayout rlDay4, RelativeLayout rlDay5, RelativeLayout rlDay6, RelativeLayout rlDay7, TextView tvDayText1, TextView tvDayText2, TextView tvDayText3, TextView tvDayText4, TextView tvDayText5, TextView tvDayText6, TextView tvDayText7, TextView tvWeekDay1, TextView tvWeekDay2, TextView tvWeekDay3, TextView tvWeekDay4, TextView tvWeekDay5, TextView tvWeekDay6, TextView tvWeekDay7, TextView tvWeekLabel) {
        // ViewDataBinding is set up first; then each field is assigned from the parameter of the
        // same name.
        super(_bindingComponent, _root, _localFieldCount);
        this.rlDay1 = rlDay1;
        this.rlDay2 = rlDay2;
        this.rlDay3 = rlDay3;
        this.rlDay4 = rlDay4;
        this.rlDay5 = rlDay5;
        this.rlDay6 = rlDay6;
        this.rlDay7 = rlDay7;
        this.tvDayText1 = tvDayText1;
        this.tvDayText2 = tvDayText2;
        this.tvDayText3 = tvDayText3;
        this.tvDayText4 = tvDayText4;
        this.tvDayText5 = tvDayText5;
        this.tvDayText6 = tvDayText6;
        this.tvDayText7 = tvDayText7;
        this.tvWeekDay1 = tvWeekDay1;
        this.tvWeekDay2 = tvWeekDay2;
        this.tvWeekDay3 = tvWeekDay3;
        this.tvWeekDay4 = tvWeekDay4;
        this.tvWeekDay5 = tvWeekDay5;
        this.tvWeekDay6 = tvWeekDay6;
        this.tvWeekDay7 = tvWeekDay7;
        this.tvWeekLabel = tvWeekLabel;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is returned detached.
     */
    @NonNull
    public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.row_apply_weekoff_card and returns its binding; the type parameter
        // fixes the result type.
        return ViewDataBinding.<RowApplyWeekoffCardBinding>inflateInternal(inflater, R.layout.row_apply_weekoff_card, root, attachToRoot, component);
    }

    /**
     * With no parent, layout params on the root element are not applied at inflation.
     */
    @NonNull
    public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowApplyWeekoffCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is passed and attachToRoot is false, so the result is always a detached tree.
        return ViewDataBinding.<RowApplyWeekoffCardBinding>inflateInternal(inflater, R.layout.row_apply_weekoff_card, null, false, component);
    }

    /**
     * The view must be the root of a row_apply_weekoff_card layout to bind as this type.
     */
    public static RowApplyWeekoffCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowApplyWeekoffCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails if the binding found for this layout id is of another type.
        return (RowApplyWeekoffCardBinding)bind(component, view, R.layout.row_apply_weekoff_card);
    }
}
