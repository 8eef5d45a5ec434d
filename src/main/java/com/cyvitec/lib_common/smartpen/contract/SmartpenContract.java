/*
 * Declares the view/presenter pair for pen reading. The presenter looks up the bound pen's MAC
 * address, matches pen-down dots or TQL code points to reading areas, and saves strokes for a
 * page. The view receives the address and a matched SmartPenBean. The two lookup calls return a
 * Disposable, so the caller can cancel a pending lookup.
 */
package com.cyvitec.lib_common.smartpen.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean;

import java.util.List;

import io.reactivex.disposables.Disposable;
import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.Stroke;

public interface SmartpenContract {

    interface View extends BaseView<SmartpenContract.Presenter> {
        // 获取到笔的MAC地址
        void onGetPenMacAddress(String address);
        // 落笔点读的查询结果
        void onPenDownResult(SmartPenBean bean, int index);
    }

    interface Presenter extends BasePresenter<View> {
        // 根据设备号获取绑定的笔的MAC地址
        void getPenMacAddress();
        // 落笔点读
        Disposable onPenDown(Dot dot, int index);
        // 腾千里笔码点点读
        Disposable onReceiverTengElementCode(int sa, int sb, int sc, int sd, int index);
        // 保存笔记
        void saveNote(List<Stroke> strokes, int page, int noteId);
    }
}
