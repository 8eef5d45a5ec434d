/*
 * The map passed in is kept as is and read on every getItemOffsets call, so changes made to it
 * later take effect at the next layout. Every item, first and last included, gets the same four
 * spaces.
 */
package com.cyvitec.study_tool.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Spaces around each item, in pixels, given under the keys top_decoration, bottom_decoration,
 * left_decoration and right_decoration; a missing key means no space on that side.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    private final HashMap<String, Integer> spaces;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaces) {
        // The map must not be null, because space() reads it for every item.
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // All four sides are written on every call, so no value from an earlier use of outRect
        // carries over.
        outRect.top = space(TOP_DECORATION);
        outRect.bottom = space(BOTTOM_DECORATION);
        outRect.left = space(LEFT_DECORATION);
        outRect.right = space(RIGHT_DECORATION);
    }

    private int space(String key) {
        Integer value = spaces.get(key);
        // An absent key, or one mapped to null, gives 0 instead of unboxing null.
        return value == null ? 0 : value;
    }
}
