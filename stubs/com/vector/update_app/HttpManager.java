// Stand-in for the AppUpdate library (com.vector.update_app): the network interface the app
// implements for the update manager.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/**
 * How UpdateAppManager reaches the network: the app supplies an implementation. Callbacks may
 * come on any thread; the manager moves them to the main thread.
 */
public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into the file fileName inside the folder path. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress runs from 0 to 1; total is the size in bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
