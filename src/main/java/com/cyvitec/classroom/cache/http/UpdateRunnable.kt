/*
 * Runs the subclass's update on its entity, and does nothing while entity is null.
 */
package com.cyvitec.classroom.cache.http

import com.cyvitec.classroom.cache.database.DVEntity

abstract class UpdateRunnable : Runnable {
    var entity: DVEntity? = null
    override fun run() {
        // 更新entity项
        entity?.let{
            update(it)
        }
    }

    abstract fun update(entity: DVEntity)
}
