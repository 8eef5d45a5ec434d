/*
 * Grid layout manager with spanCount spans whose layout pass logs an IndexOutOfBoundsException
 * instead of letting it end the app; everything else is the plain GridLayoutManager.
 */
package com.cyvitec.lib_common.view.recycler;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swallows the IndexOutOfBoundsException ("Inconsistency detected") that RecyclerView throws when
 * the adapter's data changed without a matching notify; the layout is skipped for that pass.
 */
public class NoOutIndexGridLayoutManager extends GridLayoutManager {

    public NoOutIndexGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("NoOutIndexLayout", "onLayoutChildren", e);
        }
    }
}
