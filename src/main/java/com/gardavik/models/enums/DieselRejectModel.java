/*
 * A mutable bean pairing a reject reason's id and text with an icon resource id and a selection
 * flag that callers toggle. Nothing here keeps the selection to a single reason or ties the flag
 * to any other field.
 */
package com.gardavik.models.enums;

/**
 * A reason a diesel issue can be rejected for, with its icon and whether it is picked in the
 * reasons list.
 */
public class DieselRejectModel {

    private int id;
    private String reason;
    /**
     * An int resource id, left at 0 until set.
     */
    private int drawable;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
