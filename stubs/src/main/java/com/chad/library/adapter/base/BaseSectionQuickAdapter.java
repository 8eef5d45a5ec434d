// Stand-in for BaseRecyclerViewAdapterHelper 2.x, written for this project; holds only the members the app calls.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * Adapter for a flat list of SectionEntity rows: header rows (isHeader) use sectionHeadResId and
 * are bound by convertHead, the others use layoutResId and are bound by convert.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /** View type of header rows; chosen so it cannot clash with app item types. */
    private static final int SECTION_HEADER_VIEW = Integer.MIN_VALUE + 0x92;

    private final int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item != null && item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    boolean isFullSpanType(int viewType) {
        return viewType == SECTION_HEADER_VIEW || super.isFullSpanType(viewType);
    }

    @Override
    void bindRow(K holder, int viewType, T item) {
        // Header rows span the whole width only in a GridLayoutManager here, while the library
        // also marks them full-span in a StaggeredGridLayoutManager.
        if (viewType == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
