package com.cyvitec.lib_common.contract;

/**
 * description:
 * 可以将view 分割为几个view 采用这种方法
 *
 */


public interface BaseView<T> {
}
