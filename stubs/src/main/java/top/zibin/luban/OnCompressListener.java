// Stand-in for Luban (top.zibin.luban), written for this project; holds only the members the app calls.
package top.zibin.luban;

import java.io.File;

/** Progress of a {@link Luban} compression; all methods are called on the main thread. */
public interface OnCompressListener {

    /** Called once before any file is compressed. */
    void onStart();

    /** Called once per source file with its compressed copy (or the source itself when small enough). */
    void onSuccess(File file);

    /** Called when a source file cannot be read, decoded or written. */
    void onError(Throwable e);
}
