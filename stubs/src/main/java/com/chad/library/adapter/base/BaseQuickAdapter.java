// Stand-in for BaseRecyclerViewAdapterHelper 2.x, written for this project; holds only the members the app calls.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter that inflates one layout per row and binds it through convert().
 * It keeps the caller's list as its backing data (mData), delivers item and child clicks,
 * can show an empty view, and expands/collapses AbstractExpandableItem rows in place.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the empty-view row; chosen so it cannot clash with app item types. */
    static final int EMPTY_VIEW = Integer.MIN_VALUE + 0x555;

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    protected Context mContext;
    private final int mLayoutResId;
    private LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;
    private boolean mOpenAnimationEnable = false;
    private int mLastAnimatedPosition = -1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /** Uses the given list itself as the backing data (null means a new empty list). */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Replaces the contents of the backing list with data. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            List<T> copy = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Appends data to the end of the backing list. */
    public void addData(Collection<? extends T> newData) {
        // A null or empty collection is ignored here, while the library hands it straight to
        // addAll, so a null there throws a NullPointerException.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void remove(int position) {
        // An out-of-range position is silently ignored in this stub, whereas the library removes
        // from the list directly and so throws IndexOutOfBoundsException.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty() && isEmptyViewShown()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /** The item at position, or null when position is out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------------------------------------------------------- empty view

    /** Shows view (full width) instead of rows while the data is empty; also turns useEmpty on. */
    public void setEmptyView(View emptyView) {
        if (emptyView == null) {
            if (mEmptyLayout != null) {
                mEmptyLayout.removeAllViews();
            }
            notifyDataSetChanged();
            return;
        }
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams own = emptyView.getLayoutParams();
            if (own != null) {
                lp.width = own.width;
                lp.height = own.height;
            }
            mEmptyLayout.setLayoutParams(lp);
        }
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        notifyDataSetChanged();
    }

    /** The container that holds the empty view, or null when none was set. */
    public View getEmptyView() {
        return mEmptyLayout;
    }

    /** Whether the empty view may be shown while the data is empty. */
    public void isUseEmpty(boolean isUseEmpty) {
        if (mIsUseEmpty != isUseEmpty) {
            mIsUseEmpty = isUseEmpty;
            if (mData.isEmpty()) {
                notifyDataSetChanged();
            }
        }
    }

    private boolean isEmptyViewShown() {
        return mIsUseEmpty && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---------------------------------------------------------------- recycler view binding

    /** Attaches this adapter to recyclerView and remembers it for getViewByPosition. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** Finds viewId in the row currently laid out at position, or null if that row is not shown. */
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    /** Rows fade in the first time they appear. */
    public void openLoadAnimation() {
        mOpenAnimationEnable = true;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // Counts only data rows or the single empty-view row, because this stub has no header,
        // footer or load-more rows, which the library also counts and subtracts from click
        // positions.
        return isEmptyViewShown() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return EMPTY_VIEW;
        }
        return getDefItemViewType(position);
    }

    /** View type of a data row; 0 unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == EMPTY_VIEW) {
            if (mEmptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            }
            holder = createBaseViewHolder(mEmptyLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
        }
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW) {
            return;
        }
        bindItemClick(holder);
        bindRow(holder, viewType, getItem(position));
    }

    /** Calls convert; the section adapter routes header rows elsewhere. */
    void bindRow(K holder, int viewType, T item) {
        convert(holder, item);
    }

    private void bindItemClick(final K holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        // Set before convert, so a click listener that convert installs on itemView wins.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = mOnItemClickListener;
                int position = holder.getLayoutPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
            if (current instanceof FullSpanLookup) {
                current = ((FullSpanLookup) current).fallback;
            }
            grid.setSpanSizeLookup(new FullSpanLookup(this, grid, current));
        }
    }

    /** Gives full-span rows the whole grid row and defers to the previous lookup otherwise. */
    private static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final BaseQuickAdapter<?, ?> adapter;
        final GridLayoutManager grid;
        final GridLayoutManager.SpanSizeLookup fallback;

        FullSpanLookup(BaseQuickAdapter<?, ?> adapter, GridLayoutManager grid,
                       GridLayoutManager.SpanSizeLookup fallback) {
            this.adapter = adapter;
            this.grid = grid;
            this.fallback = fallback;
        }

        @Override
        public int getSpanSize(int position) {
            if (adapter.isFullSpanType(adapter.getItemViewType(position))) {
                return grid.getSpanCount();
            }
            return fallback != null ? fallback.getSpanSize(position) : 1;
        }
    }

    /** Row types that take a whole grid row: the empty view (and section headers). */
    boolean isFullSpanType(int viewType) {
        return viewType == EMPTY_VIEW;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // Unlike the library, this stub does not mark the empty-view row full-span in a
        // StaggeredGridLayoutManager. It only fades rows in.
        if (!mOpenAnimationEnable || holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (position > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = position;
        }
    }

    // ---------------------------------------------------------------- expand / collapse

    private AbstractExpandableItem<?> expandableAt(int position) {
        T item = getItem(position);
        // Only AbstractExpandableItem rows expand or collapse here, while the library accepts any
        // item implementing IExpandable.
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<?>) item : null;
    }

    private static boolean hasChildren(AbstractExpandableItem<?> node) {
        return node.getSubItems() != null && !node.getSubItems().isEmpty();
    }

    /** Adds node's children to out, followed (depth first) by the children of expanded children. */
    @SuppressWarnings("unchecked")
    private void collectVisibleChildren(AbstractExpandableItem<?> node, List<T> out) {
        for (Object child : node.getSubItems()) {
            out.add((T) child);
            if (child instanceof AbstractExpandableItem) {
                AbstractExpandableItem<?> sub = (AbstractExpandableItem<?>) child;
                if (sub.isExpanded() && hasChildren(sub)) {
                    collectVisibleChildren(sub, out);
                }
            }
        }
    }

    /**
     * Inserts the children of the expandable row at position right after it (children that are
     * themselves expanded bring their children along). Returns the number of rows inserted.
     */
    private int expand(int position, boolean animate, boolean shouldNotify) {
        AbstractExpandableItem<?> node = expandableAt(position);
        if (node == null) {
            return 0;
        }
        int inserted = 0;
        if (!node.isExpanded()) {
            if (hasChildren(node)) {
                List<T> rows = new ArrayList<>();
                collectVisibleChildren(node, rows);
                mData.addAll(position + 1, rows);
                inserted = rows.size();
            }
            node.setExpanded(true);
        }
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                if (inserted > 0) {
                    notifyItemRangeInserted(position + 1, inserted);
                }
            } else {
                notifyDataSetChanged();
            }
        }
        return inserted;
    }

    public int expand(int position, boolean animate) {
        return expand(position, animate, true);
    }

    public int expand(int position) {
        return expand(position, true, true);
    }

    /** Removes every row below the expandable row at position. Returns the number removed. */
    private int collapse(int position, boolean animate, boolean shouldNotify) {
        AbstractExpandableItem<?> node = expandableAt(position);
        if (node == null) {
            return 0;
        }
        int removed = removeVisibleChildren(node);
        node.setExpanded(false);
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                if (removed > 0) {
                    notifyItemRangeRemoved(position + 1, removed);
                }
            } else {
                notifyDataSetChanged();
            }
        }
        return removed;
    }

    public int collapse(int position, boolean animate) {
        return collapse(position, animate, true);
    }

    public int collapse(int position) {
        return collapse(position, true, true);
    }

    /** Removes node's shown descendants from mData; the children keep their own expanded flag. */
    private int removeVisibleChildren(AbstractExpandableItem<?> node) {
        if (!node.isExpanded() || !hasChildren(node)) {
            return 0;
        }
        int removed = 0;
        for (Object child : node.getSubItems()) {
            if (child instanceof AbstractExpandableItem) {
                removed += removeVisibleChildren((AbstractExpandableItem<?>) child);
            }
            int index = mData.indexOf(child);
            if (index >= 0) {
                mData.remove(index);
                removed++;
            }
        }
        return removed;
    }

    /** Expands the row at position and all of its descendants. */
    private void expandDeep(int position) {
        AbstractExpandableItem<?> node = expandableAt(position);
        if (node == null) {
            return;
        }
        expand(position, false, false);
        if (!hasChildren(node)) {
            return;
        }
        List<?> children = node.getSubItems();
        for (int i = children.size() - 1; i >= 0; i--) {
            int index = mData.indexOf(children.get(i));
            if (index > position) {
                expandDeep(index);
            }
        }
    }

    /** Expands every expandable row (recursively) and refreshes the list. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            expandDeep(i);
        }
        notifyDataSetChanged();
    }
}
