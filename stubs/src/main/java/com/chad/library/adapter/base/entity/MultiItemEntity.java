// Stand-in for BaseRecyclerViewAdapterHelper 2.x, written for this project; holds only the members the app calls.
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter which layout (item type) it uses. */
public interface MultiItemEntity {
    int getItemType();
}
