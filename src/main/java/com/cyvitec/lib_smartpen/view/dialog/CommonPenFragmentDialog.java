/*
 * Fragment-hosted version of the pen search dialog: it inflates the same layout, runs a
 * SmartPenUtils MAC search, lists the results and hands the tapped entry to the OnItemClick set
 * through setOnItemClick. onCreateView stores the root view, and onViewCreated then calls init to
 * wire up the list, retry and close controls. onResume sizes the dialog window, and onDestroyView
 * stops the search. Unlike CommonPenDialog, it passes the entry on unchanged, with no marker
 * stripping and no network verification.
 */
package com.cyvitec.lib_smartpen.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_smartpen.R;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;

import java.util.List;

public class CommonPenFragmentDialog extends DialogFragment {
    private OnItemClick onItemClick;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private View searchLayout;
    private View searchNoDataLayout;
    private View dataLayout;
    /**
     * Root view kept by onCreateView; init reads this field rather than a parameter, so it must
     * run after onCreateView.
     */
    View view;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_pen_connect_new, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        searchLayout = view.findViewById(R.id.searchLayout);
        searchNoDataLayout = view.findViewById(R.id.noDataLayout);
        dataLayout = view.findViewById(R.id.dataLayout);
        TextView reSearchTv = view.findViewById(R.id.reSearchTv);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_pen_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.macTv, "MAC:" + item);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is passed on exactly as stored, including any marker text; with no
                // listener set, a tap does nothing.
                if (onItemClick != null) {
                    onItemClick.onItemClick(mAdapter.getData().get(position));
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        //搜索MAC
        searchMac();

        reSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMac();
            }
        });
        this.view.findViewById(R.id.closeImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void searchMac() {
        searchLayout.setVisibility(View.VISIBLE);
        searchNoDataLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        SmartPenUtils.searchMac(getActivity().getApplication(), new SmartPenUtils.MacSearchCallBack() {
            @Override
            public void onSearchCallBack(List<String> macList) {
                // A null or empty list shows the no-result panel, otherwise the list; the
                // searching panel is hidden in both cases.
                if (macList == null || macList.isEmpty()) {
                    searchNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(macList);
                }
                searchLayout.setVisibility(View.GONE);
            }
        });
    }

    public interface OnItemClick {
        void onItemClick(String mac);
    }


    @Override
    public void onDestroyView() {
        // Stops the search once the view is torn down, so it does not keep running after the
        // dialog goes away.
        SmartPenUtils.stopSearchMac();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is applied on each resume, after the dialog and its window have been created.
        setRealSize();
    }

    public void setRealSize() {
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width and height come from the pen_dp_360 and dialog_pen_width dimensions, rounded
            // up to whole pixels, matching CommonPenDialog.
            layoutParams.width = (int) Math.ceil(getResources().getDimension(R.dimen.pen_dp_360));
            layoutParams.height = (int) Math.ceil(getResources().getDimension(R.dimen.dialog_pen_width));
            window.setAttributes(layoutParams);
        }
    }

}
