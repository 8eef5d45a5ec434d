/*
 * Wraps whatever main-thread scheduler RxAndroid would create. Scheduling goes to the delegate's
 * worker unchanged; only now() is replaced by the main looper's uptime clock. install registers
 * the wrapper through RxAndroidPlugins, and uninstall resets all of RxAndroid's plugin hooks, so
 * the two must be paired around each test.
 */
package com.cyvitec.exercises

import android.os.SystemClock
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * RxJava's main-thread scheduler, telling time by the main looper's clock as a device's does (both
 * follow the system clock there); under Robolectric the looper has its own clock, so periodic work
 * such as the test timers would otherwise drift.
 */
class LooperClockScheduler(private val delegate: Scheduler) : Scheduler() {
    override fun now(unit: TimeUnit): Long = unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)

    override fun createWorker(): Worker {
        val worker = delegate.createWorker()
        return object : Worker() {
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable = worker.schedule(run, delay, unit)
            // RxJava's Worker.schedulePeriodically measures drift with this now(), so it must
            // report the same looper time as the scheduler.
            override fun now(unit: TimeUnit): Long = this@LooperClockScheduler.now(unit)
            override fun dispose() = worker.dispose()
            override fun isDisposed(): Boolean = worker.isDisposed
        }
    }

    companion object {
        fun install() = RxAndroidPlugins.setMainThreadSchedulerHandler { LooperClockScheduler(it) }

        fun uninstall() = RxAndroidPlugins.reset()
    }
}
