/*
 * Maps the team-member card's 34 views that have ids into the parent binding's fields. These run
 * from the employee header and navigation arrows through the month title, weekday row and calendar
 * RecyclerView to the legend rows. mapBindings walks the inflated tree once into a 35-slot array
 * using the id table, and the private constructor casts each slot to its layout type. The binding
 * is tagged on the CardView root and starts with a pending rebind. Since nothing is bound,
 * executeBindings only clears the dirty flag under the object's lock.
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
 * The layout declares no variables; this class only maps the member header, the month calendar and
 * the legend views.
 */
public class RowTeamMemberCardBindingImpl extends RowTeamMemberCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so every slot is filled from this layout's own views.
        sIncludes = null;
        // Slots follow layout order; slot 0 is the root. The constructor depends on these indexes.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 11 cover the header, and 12 to 14 the month title, weekday row and calendar
        // list. Slots 15 to 34 form four legend rows, each a LinearLayout followed by two
        // icon-and-label pairs. view1 and view2 are plain Views that sit between the header texts
        // in layout order.
        sViewsWithIds.put(R.id.employeeCard, 1);
        sViewsWithIds.put(R.id.llMain, 2);
        sViewsWithIds.put(R.id.ivPrevious, 3);
        sViewsWithIds.put(R.id.ivMemberImage, 4);
        sViewsWithIds.put(R.id.ivNext, 5);
        sViewsWithIds.put(R.id.tvName, 6);
        sViewsWithIds.put(R.id.tvEmpCode, 7);
        sViewsWithIds.put(R.id.view1, 8);
        sViewsWithIds.put(R.id.tvDesignation, 9);
        sViewsWithIds.put(R.id.view2, 10);
        sViewsWithIds.put(R.id.tvDepartment, 11);
        sViewsWithIds.put(R.id.monthYearTV, 12);
        sViewsWithIds.put(R.id.llWeekDays, 13);
        sViewsWithIds.put(R.id.rvTeamCalendar, 14);
        sViewsWithIds.put(R.id.llPresentAbsent, 15);
        sViewsWithIds.put(R.id.ivPresent, 16);
        sViewsWithIds.put(R.id.tvPresent, 17);
        sViewsWithIds.put(R.id.ivAbsent, 18);
        sViewsWithIds.put(R.id.tvAbsent, 19);
        sViewsWithIds.put(R.id.llLeaveHoliday, 20);
        sViewsWithIds.put(R.id.ivLeave, 21);
        sViewsWithIds.put(R.id.tvLeave, 22);
        sViewsWithIds.put(R.id.ivHoliday, 23);
        sViewsWithIds.put(R.id.tvHoliday, 24);
        sViewsWithIds.put(R.id.llHalfDayOutdoor, 25);
        sViewsWithIds.put(R.id.ivHalfDay, 26);
        sViewsWithIds.put(R.id.tvHalfDay, 27);
        sViewsWithIds.put(R.id.ivOutdoorDuty, 28);
        sViewsWithIds.put(R.id.tvOutdoor, 29);
        sViewsWithIds.put(R.id.llLeaveWithoutCheckedIn, 30);
        sViewsWithIds.put(R.id.ivLeaveWithoutPay, 31);
        sViewsWithIds.put(R.id.tvLeaveWithoutPay, 32);
        sViewsWithIds.put(R.id.ivCheckedIn, 33);
        sViewsWithIds.put(R.id.tvCheckedIn, 34);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * All bits set so the binding counts as pending until its first executeBindings call.
     */
    private long mDirtyFlags = -1L;

    /**
     * The array from mapBindings is indexed by slot and is read once by the private constructor.
     */
    public RowTeamMemberCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots: the root plus 34 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    /**
     * Arguments follow the ids in alphabetical order, not slot order: employeeCard (1), then
     * ivAbsent (18), ivCheckedIn (33) and so on, ending with view1 (8) and view2 (10). This order
     * must match the parent constructor's parameters. Slot 4 is the only CircleImageView and slot
     * 14 the only RecyclerView.
     */
    private RowTeamMemberCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match each view's type in the layout.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[31]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[17]
                , (android.view.View) bindings[8]
                , (android.view.View) bindings[10]
        );
        // The root must be a CardView; any other root type throws ClassCastException here.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clearing the root tag stops its layout tag from being read again as binding data.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that lookups from that view return it.
        setRootTag(root);
        // Starts the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because hasPendingBindings only tests for nonzero.
            mDirtyFlags = 0x1L;
        }
        // The rebind runs later through executeBindings, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no child bindings, the dirty flag alone decides the answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as set and the value is ignored, since nothing can be assigned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered (the count is 0), so no change is ever acted on.
        return false;
    }

    /**
     * The layout declares no variables; the rebind only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the flag, which is all that is needed because no view depends on data here.
            mDirtyFlags = 0;
        }
    }
}
