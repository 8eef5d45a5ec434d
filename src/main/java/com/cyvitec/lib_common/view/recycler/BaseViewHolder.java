/*
 * Base holder that keeps its root view and context and binds ButterKnife-annotated fields against
 * the root at construction. It forwards root clicks to the adapter's listener, passing the holder
 * itself.
 */
package com.cyvitec.lib_common.view.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public Context context;
    protected View rootLayout;
    protected BaseRecyclerAdapter adapter;

    public BaseViewHolder(View rootView) {
        super(rootView);
        context = rootView.getContext();
        rootLayout = rootView;
        ButterKnife.bind(this, rootView);
    }


    /**
     * Empty default for subclasses to override; header and footer rows receive null data here.
     */
    public void onBindViewHolder(T data, int pos){}

    public void setItemClick(BaseRecyclerAdapter.BaseRecyclerItemClick itemClick) {
        // A null listener leaves any earlier click handler on the root untouched.
        if (itemClick == null || rootLayout==null)
            return;

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(BaseViewHolder.this);
            }
        });

    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }


}
