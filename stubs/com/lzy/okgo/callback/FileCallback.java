// Stand-in for the OkGo library (com.lzy.okgo): saves a response body to a file.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes the body to destFileDir/destFileName (the folder is made when missing), reporting
 * progress on the main thread. A failed download leaves no partial file.
 */
public abstract class FileCallback implements Callback<File> {
    private final String mDestFileDir;
    private final String mDestFileName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(mDestFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        // A null or empty destFileName fails here or when the stream opens, whereas OkGo's file
        // conversion takes a file name from the response in that case.
        File file = new File(dir, mDestFileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        boolean ok = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    // Progress goes out at each whole-percent change, whereas OkGo throttles its
                    // progress reports by elapsed time.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(done, total);
                    }
                }
            }
            ok = true;
        } finally {
            if (!ok) {
                file.delete();
            }
        }
        if (total <= 0) {
            // Unknown length: one report at the end, with the size that came.
            postProgress(done, done);
        }
        return file;
    }

    private void postProgress(long done, long total) {
        final Progress progress = new Progress();
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) done / total : 0f;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
