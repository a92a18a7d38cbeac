/*
 * Builds the view holder for the week-off application card. mapBindings walks the inflated tree
 * once and fills a 23-slot array from the id-to-slot table, then the private constructor casts
 * each slot into the parent's fields. The card root is kept as mboundView0, and the binding is
 * tagged onto the root view. There are no variables or observed fields, so the only state is
 * mDirtyFlags. invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it,
 * always under the object's lock.
 */
package com.gardavik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * The layout declares no variables; this class only maps the week label and the 21 day-cell views.
 */
public class RowApplyWeekoffCardBindingImpl extends RowApplyWeekoffCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included sub-layouts, so mapBindings only collects views that belong to this layout.
        sIncludes = null;
        // Slots follow layout order; slot 0 is the root. The constructor depends on these indexes.
        sViewsWithIds = new SparseIntArray();
        // Each day n takes three consecutive slots: rlDay at 3n-1, tvWeekDay at 3n and tvDayText
        // at 3n+1. For example, day 7 gives slots 20, 21 and 22.
        sViewsWithIds.put(R.id.tvWeekLabel, 1);
        sViewsWithIds.put(R.id.rlDay1, 2);
        sViewsWithIds.put(R.id.tvWeekDay1, 3);
        sViewsWithIds.put(R.id.tvDayText1, 4);
        sViewsWithIds.put(R.id.rlDay2, 5);
        sViewsWithIds.put(R.id.tvWeekDay2, 6);
        sViewsWithIds.put(R.id.tvDayText2, 7);
        sViewsWithIds.put(R.id.rlDay3, 8);
        sViewsWithIds.put(R.id.tvWeekDay3, 9);
        sViewsWithIds.put(R.id.tvDayText3, 10);
        sViewsWithIds.put(R.id.rlDay4, 11);
        sViewsWithIds.put(R.id.tvWeekDay4, 12);
        sViewsWithIds.put(R.id.tvDayText4, 13);
        sViewsWithIds.put(R.id.rlDay5, 14);
        sViewsWithIds.put(R.id.tvWeekDay5, 15);
        sViewsWithIds.put(R.id.tvDayText5, 16);
        sViewsWithIds.put(R.id.rlDay6, 17);
        sViewsWithIds.put(R.id.tvWeekDay6, 18);
        sViewsWithIds.put(R.id.tvDayText6, 19);
        sViewsWithIds.put(R.id.rlDay7, 20);
        sViewsWithIds.put(R.id.tvWeekDay7, 21);
        sViewsWithIds.put(R.id.tvDayText7, 22);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings returns an array indexed by slot, which only the private constructor reads. The
     * size passed in must cover the highest slot index, 22.
     */
    public RowApplyWeekoffCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: the root plus 22 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    /**
     * Arguments are grouped by kind: the seven rlDay slots (2, 5 … 20), then the seven tvDayText
     * slots (4, 7 … 22), then the seven tvWeekDay slots (3, 6 … 21), and the week label at slot 1
     * last. The 0 is the count of observed local fields.
     */
    private RowApplyWeekoffCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match each view's type in the layout.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.RelativeLayout) bindings[20]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[1]
        );
        // Slot 0 is the card root, and a root of any other type makes this cast throw
        // ClassCastException.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clearing the root tag stops its layout tag from being read again as binding data.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so that later lookups on that view return it.
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single bit rather than all bits, since any nonzero value reads as pending.
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later rather than running it inside this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still pending; with no child bindings, nothing
            // else is checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, because there is nothing to assign.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change is ever handled.
        return false;
    }

    /**
     * The layout declares no variables; the rebind only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the lock makes hasPendingBindings return false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
