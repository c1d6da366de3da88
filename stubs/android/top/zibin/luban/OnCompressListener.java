// Replacement for Luban's OnCompressListener, written from the project's calls.
package top.zibin.luban;

import java.io.File;

/** Told on the main thread when a file's compression starts, ends with its result, or fails. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
