// Stand-in for the OkGo library (com.lzy.okgo): what a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    /** Main thread, before the request goes out. */
    void onStart(Request<T, ? extends Request> request);

    /** Main thread, with the converted body. */
    void onSuccess(Response<T> response);

    /** Main thread, when the request or the conversion failed. */
    void onError(Response<T> response);

    /** Main thread, while the body is read. */
    void downloadProgress(Progress progress);

    /** Background thread: turns the HTTP response into the result. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
