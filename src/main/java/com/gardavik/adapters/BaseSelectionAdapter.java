/*
 * Search adapter that makes subclasses implement marking a position as selected and clearing the
 * last selection.
 */
package com.gardavik.adapters;

public abstract class BaseSelectionAdapter extends BaseSearchAdapter {
    public abstract void notifySelection(int position);
    public abstract void removeLastSelection();
}
