/*
 * Puts a 30 pixel left gap before every item except adapter position 0, so the first item sits
 * flush and the rest are separated.
 */
package com.cyvitec.lib_common.view.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (pos != 0) {
            // Raw pixels, not scaled by density.
            outRect.left = 30;
            outRect.right = 0;
        }
    }

}
