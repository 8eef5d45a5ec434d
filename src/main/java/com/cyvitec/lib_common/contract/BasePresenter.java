package com.cyvitec.lib_common.contract;

/**
 * description:
 * presenter 基类  view通过这个方法注入 presenter
 *  presenter 通过这个方法注入 view
 */


public interface BasePresenter<T> {

    /**
     * 将view注入到 presenter
     * @param view
     */
    void takeView(T view);

    /**
     * 将view从 presenter 解除
     */
    void dropView();


}
