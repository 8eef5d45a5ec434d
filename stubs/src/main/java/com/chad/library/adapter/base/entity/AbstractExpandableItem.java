// Stand-in for BaseRecyclerViewAdapterHelper 2.x, written for this project; holds only the members the app calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node whose children the adapter inserts after it on expand and removes on collapse.
 * getSubItems() is null until children are set or added.
 */
public abstract class AbstractExpandableItem<T> {
    /**
     * Unlike the library, where this class implements IExpandable, this stub implements no
     * interface.
     */
    protected boolean mExpanded = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Used by the adapter when it expands or collapses this node. */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    /** Keeps the given list itself as the children (a list of a subtype of T is accepted). */
    @SuppressWarnings("unchecked")
    public void setSubItems(List<? extends T> subItems) {
        mSubItems = (List<T>) subItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    public abstract int getLevel();
}
