// Stand-in for the sticky-header item decoration (qdx.stickyheaderdecoration), written for this project;
// holds only the members the app calls.
package qdx.stickyheaderdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups consecutive rows by getHeaderName(position). A header is drawn above the first row of
 * every group, and the header of the group at the top is pinned to the top of the list until the
 * next group's header pushes it up. The header is the view returned by OnDecorationHeadDraw, or
 * the group name as plain text when no such callback is set.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    /** Supplies the header view for the group whose first row is at position. */
    public interface OnDecorationHeadDraw {
        View getHeaderView(int position);
    }

    /** Header height used for the text header, and when a header view measures 0 high. */
    private static final float DEFAULT_HEADER_DP = 40f;

    private OnDecorationHeadDraw headDraw;
    private final Map<String, View> headerViews = new HashMap<>();
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NormalDecoration() {
        backgroundPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
    }

    /** The group name of the row at pos; consecutive rows with equal names form one group. */
    public abstract String getHeaderName(int pos);

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw onDecorationHeadDraw) {
        this.headDraw = onDecorationHeadDraw;
        headerViews.clear();
    }

    /** Releases the cached header views and the callback. */
    public void onDestory() {
        headerViews.clear();
        headDraw = null;
    }

    private static boolean sameName(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private boolean isGroupStart(int pos) {
        return pos == 0 || !sameName(getHeaderName(pos), getHeaderName(pos - 1));
    }

    private int defaultHeight(RecyclerView parent) {
        return (int) (DEFAULT_HEADER_DP * parent.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Header view for the group of pos, measured and laid out to the list's inner width. */
    private View headerView(RecyclerView parent, int pos) {
        if (headDraw == null) {
            return null;
        }
        String name = getHeaderName(pos);
        String key = name == null ? "" : name;
        int width = Math.max(0, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
        View view = headerViews.get(key);
        if (view == null) {
            view = headDraw.getHeaderView(pos);
            if (view == null) {
                return null;
            }
            headerViews.put(key, view);
        }
        if (view.getWidth() != width || view.isLayoutRequested()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            if (height <= 0) {
                height = defaultHeight(parent);
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            }
            view.layout(0, 0, width, height);
        }
        return view;
    }

    private int headerHeight(RecyclerView parent, int pos) {
        View view = headerView(parent, pos);
        return view != null ? view.getHeight() : defaultHeight(parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = isGroupStart(pos) ? headerHeight(parent, pos) : 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int listTop = parent.getPaddingTop();
        boolean pinnedDrawn = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            int height = headerHeight(parent, pos);
            if (!pinnedDrawn) {
                // Topmost row: its group's header sticks to the top of the list, and is pushed up
                // by the next group's header once this row is the last of its group.
                pinnedDrawn = true;
                int bottom = Math.max(listTop + height, child.getTop());
                boolean lastOfGroup = pos + 1 < itemCount
                        && !sameName(getHeaderName(pos), getHeaderName(pos + 1));
                if (lastOfGroup && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawHeader(c, parent, pos, left, right, bottom - height, bottom, listTop);
            } else if (isGroupStart(pos)) {
                drawHeader(c, parent, pos, left, right, child.getTop() - height, child.getTop(), listTop);
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int pos, int left, int right,
                            int top, int bottom, int clipTop) {
        c.save();
        c.clipRect(left, Math.max(top, clipTop), right, bottom);
        View view = headerView(parent, pos);
        if (view != null) {
            c.translate(left, top);
            view.draw(c);
        } else {
            c.drawRect(left, top, right, bottom, backgroundPaint);
            String name = getHeaderName(pos);
            if (name != null) {
                float density = parent.getResources().getDisplayMetrics().density;
                textPaint.setTextSize(16 * density);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
                c.drawText(name, left + 16 * density, baseline, textPaint);
            }
        }
        c.restore();
    }
}
