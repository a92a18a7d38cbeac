/*
 * Builds the activity_my_team_selection binding by mapping the inflated tree into six slots, the
 * root at 0 and five views with ids at 1 to 5. It then passes them, cast, to the parent
 * constructor in its alphabetical order. Construction leaves the dirty flag at 1 with a rebind
 * requested; executeBindings sets it to 0, and only invalidateAll sets it back. The flag is read
 * and written under the instance lock.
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
 * The layout has no variables; this class only maps views and keeps an unused dirty flag.
 */
public class ActivityMyTeamSelectionBindingImpl extends ActivityMyTeamSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots follow layout order; slot 0 is the root. The constructor depends on these indexes.
        sViewsWithIds = new SparseIntArray();
        // toolbar_ maps to slot 1, which is cast to Toolbar for the toolbar field.
        sViewsWithIds.put(R.id.toolbar_, 1);
        sViewsWithIds.put(R.id.ivToolbarBackIcon, 2);
        sViewsWithIds.put(R.id.tvToolbarTitle, 3);
        // myTeamMain is slot 4 and dailyAttendanceMain is slot 5. Both are CardViews, so the casts
        // cannot catch the two slots being exchanged.
        sViewsWithIds.put(R.id.myTeamMain, 4);
        sViewsWithIds.put(R.id.dailyAttendanceMain, 5);
    }

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    public ActivityMyTeamSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus 5 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * bindings[5] leads because dailyAttendanceMain sorts first in the parent's parameters, even
     * though it is last in layout order.
     */
    private ActivityMyTeamSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match each view's type in the layout.
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (androidx.cardview.widget.CardView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        // this.root is the inherited field taken from bindings[0]; the root passed to setRootTag
        // is the constructor's View parameter.
        this.root.setTag(null);
        setRootTag(root);
        // Runs after the field initializer set -1, so the flag ends construction at 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Outside the lock; asks the base class to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables, so any id is accepted and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so nothing observed can change.
        return false;
    }

    /**
     * The layout declares no variables; the rebind only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
