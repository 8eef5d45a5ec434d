/*
 * Tracks Rx subscriptions per string tag and disposes any still live when the ViewModel is
 * cleared.
 */
package com.cyvitec.lib_common

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.Disposable

import java.util.HashMap

/**
 * ViewModel基类
 */
open class BaseViewModel : ViewModel() {

    private val requestDisposable = HashMap<String, Disposable>()


    // 添加disposable到集合
    protected fun addDisposable(disposable: Disposable?, tag: String) {

        if (disposable == null) return

        // One live subscription per tag: if the stored one is still running, the new one is
        // dropped untracked, e.g. a second "load" during the first keeps the first; a disposed
        // entry is replaced.
        if (requestDisposable.containsKey(tag)) { // 检查tag
            val disposable1 = requestDisposable[tag]!!

            if (disposable1.isDisposed) {
                requestDisposable.remove(tag)
            } else {
                return
            }
        }

        requestDisposable[tag] = disposable
    }

    override fun onCleared() {
        // viewModel注销时, 解除未解除的disposable
        for ((_, value) in requestDisposable) {
            if (!value.isDisposed) value.dispose()
        }

        requestDisposable.clear()
    }
}
