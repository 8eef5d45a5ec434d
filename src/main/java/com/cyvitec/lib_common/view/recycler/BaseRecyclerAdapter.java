/*
 * Drives a RecyclerView from one list of items plus optional header and footer rows, each keyed by
 * its layout resource id. Adapter positions run headers first, then data items, then footers.
 * getItemViewType returns a header or footer layout id, or -1 for data. onCreateViewHolder
 * inflates that layout and builds the holder class registered for it by reflection, handing each
 * holder this adapter and the current click listener. onBindViewHolder passes the matching data
 * item, or null for header and footer rows.
 */
package com.cyvitec.lib_common.view.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<?>> {
    private List<T> dataList = new ArrayList<>();

    /**
     * Keys are layout resource ids that double as view types. SparseArrayCompat keeps keys sorted,
     * so headers appear in ascending id order rather than the order they were added, and re-adding
     * the same id replaces its holder class.
     */
    private SparseArrayCompat<Class<? extends BaseViewHolder>> mHeaderViewHolders = new SparseArrayCompat();
    private SparseArrayCompat<Class<? extends BaseViewHolder>> mFootViewHolders = new SparseArrayCompat();
    /**
     * Receives the clicked holder; each holder wires it to its root view's click.
     */
    public interface BaseRecyclerItemClick{
        void onItemClick(BaseViewHolder viewHolder);
    }

    private Class<? extends BaseViewHolder<T>> item_holder_class;
    private int item_layout_res ;
    /**
     * Only stored and returned here; the adapter itself never reads it.
     */
    private int selectItemIndex = -1;

    public BaseRecyclerAdapter(int item_layout_res, Class<? extends BaseViewHolder<T>> item_holder_class) {
        this.item_layout_res = item_layout_res;
        this.item_holder_class = item_holder_class;
    }


    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        // Null or empty input is ignored and the previous list stays shown, so use setNewDataList
        // to clear. A non-empty list is kept by reference, not copied.
        if (dataList==null || dataList.size()==0){
            return;
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setNewDataList(List<T> list){
        // Unlike setDataList, null becomes an empty list, so this can clear the rows.
        this.dataList = list==null?new ArrayList<>():list;
        notifyDataSetChanged();
    }

    public void addHeaderView(int v, Class<? extends BaseViewHolder> mHeaderViewHolder){
        mHeaderViewHolders.put(v, mHeaderViewHolder);
    }

    public void addHeaderView(int v){
        // The plain BaseViewHolder only binds views and does nothing in onBindViewHolder.
        mHeaderViewHolders.put(v,BaseViewHolder.class);
    }

    public void addFooterView(int v, Class<? extends BaseViewHolder> mFootViewHolder){
        mFootViewHolders.put(v, mFootViewHolder);
    }

    public void addFooterView(int v){
        mFootViewHolders.put(v,BaseViewHolder.class);
    }

    private boolean isHeadView(int position){
        return position < mHeaderViewHolders.size();
    }

    private boolean isFootView(int position){
        // Example: with 2 headers and 5 items, positions 0-1 are headers, 2-6 are items and 7
        // onward are footers.
        return position >= mHeaderViewHolders.size()+dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeadView(position))
            return mHeaderViewHolders.keyAt(position);
        if (isFootView(position))
            return mFootViewHolders.keyAt(position-mHeaderViewHolders.size()-dataList.size());
        // -1 marks a data row, and onCreateViewHolder checks for it before the header and footer
        // maps.
        return -1;
    }

    @NonNull
    @Override
    public BaseViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        Class item_holder_class = null;
        if (viewType == -1){
            view = LayoutInflater.from(parent.getContext()).inflate(item_layout_res, parent,false);
            item_holder_class = this.item_holder_class;
        }
        else if (mHeaderViewHolders.get(viewType) != null) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            item_holder_class = mHeaderViewHolders.get(viewType);
        }
        else if (mFootViewHolders.get(viewType) != null){
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            item_holder_class = mFootViewHolders.get(viewType);
        }
        Constructor<?> cs;
        try {
            /**
             * item_holder_class可以是 Class<? extends BaseViewHolder>也可以是 Class<? extends BaseViewHolder<T>>
             */
            cs = item_holder_class.getDeclaredConstructor(View.class);
            cs.setAccessible(true);
            if (cs != null) {
                BaseViewHolder holder = (BaseViewHolder) cs.newInstance(view);
                // Holders get the adapter and listener only at creation, so a listener set later
                // through setItemClick does not reach holders already created.
                holder.setAdapter(this);
                holder.setItemClick(itemClick);
                return holder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<?> holder, int position) {
        // Header and footer rows bind with null data and the raw adapter position. Data rows get
        // their item, but still the adapter position rather than the list index.
        if (isHeadView(position))
        {
            ((BaseViewHolder) holder).onBindViewHolder(null, position);
        }
        else if (isFootView(position))
        {
            ((BaseViewHolder) holder).onBindViewHolder(null, position);
        }
        else {
            ((BaseViewHolder) holder).onBindViewHolder(getItem(position), position);
        }
    }

    @SuppressWarnings("unchecked")
    private T getItem(int position)
    {
        // Subtracts the header count, so with 2 headers adapter position 2 reads dataList index 0;
        // the zero-header branch gives the same result.
        if (mHeaderViewHolders.size() == 0)
            return dataList.get(position);
        return dataList.get(position-mHeaderViewHolders.size());
    }

    private BaseRecyclerItemClick itemClick;
    public int getSelectItemIndex() {
        return selectItemIndex;
    }

    public void setSelectItemIndex(int selectItemIndex) {
        this.selectItemIndex = selectItemIndex;
    }

    @Override
    public int getItemCount() {
        // Footer rows are counted even when the data list is empty.
        return dataList.size()+mHeaderViewHolders.size()+mFootViewHolders.size();
    }

    public BaseRecyclerItemClick getItemClick() {
        return itemClick;
    }

    public void setItemClick(BaseRecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }


}
