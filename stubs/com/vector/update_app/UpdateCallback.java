// Stand-in for the AppUpdate library (com.vector.update_app): the callback of a version check.
package com.vector.update_app;

/**
 * Told about one UpdateAppManager.checkNewApp, on the main thread: onBefore when the request
 * starts, parseJson with the answer, onAfter when the answer (or an error) has come, and noNewApp
 * when there is nothing to update or the check failed.
 */
public abstract class UpdateCallback {
    /** Turns the server's answer into a bean; update "Yes" shows the update dialog. */
    protected abstract UpdateAppBean parseJson(String json);

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
