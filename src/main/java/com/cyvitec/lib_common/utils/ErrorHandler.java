/*
 * A single process-wide handler for uncaught exceptions. init stores the Application and puts this
 * object in front of whatever default handler was installed. uncaughtException logs the error with
 * the package and thread name, then passes it on to that earlier handler.
 */
package com.cyvitec.lib_common.utils;

import android.app.Application;
import android.util.Log;

/**
 * 全局异常捕获
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ErrorHandler";
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    private Application application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private ErrorHandler() {
    }

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler as the default one. The handler found there is kept and called after
     * logging; calling init again does not chain the handler to itself.
     */
    public void init(Application application) {
        this.application = application;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Before init, application is null and the package part of the log is left empty.
        String pkg = application == null ? "" : application.getPackageName();
        Log.e(TAG, "uncaught exception in " + pkg + " thread " + t.getName(), e);
        // Android always has a previous handler (it reports the crash and ends the process).
        // Without one the thread just ends, as it would with no handler at all.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
