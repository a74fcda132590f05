/*
 * Builds a one-shot download from chained setters (url, savePath and an optional target), then
 * start posts onStart and runs the transfer on a new named thread. The worker copies the HTTP body
 * to savePath in 8 KB chunks and posts a progress event after each chunk, then posts either
 * onFinish or onError. Every listener call therefore arrives on the main looper in the order it
 * was posted. The setters must run before start, because the worker reads the fields only when it
 * runs.
 */
package common.app.util.download;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on a worker thread and reports to its listener on the main thread.
 */
public class DownloadTask {
    /**
     * Bound to the main looper, so every posted event runs on the main thread in post order,
     * whichever thread called post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String savePath;
    private String url;
    private Class<?> target;

    public static DownloadTask create() {
        return new DownloadTask();
    }

    public DownloadTask savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadTask url(String url) {
        this.url = url;
        return this;
    }

    /** The screen that started the download; kept to name the worker thread. */
    public DownloadTask target(Class<?> target) {
        this.target = target;
        return this;
    }

    public void start(final DownloadListener listener) {
        // Posted before the worker thread exists, so onStart is queued ahead of every event the
        // worker posts.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // A null target gives the bare name "download". A target of MainActivity gives
        // "download-MainActivity".
        String name = "download" + (target == null ? "" : "-" + target.getSimpleName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, name).start();
    }

    private void download(final DownloadListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            // Any status outside 200–299, such as 404, becomes an IOException, so it takes the
            // same onError path as a network failure.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            // getContentLength returns -1 when the length is unknown, and the listener receives
            // that -1 as the total.
            final long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Copied into a final local because the Runnable can capture only effectively
                    // final values. Each event carries the count at its own chunk, for example
                    // 8192 and then 16384 after two full reads.
                    final long sofar = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(sofar, total, false);
                        }
                    });
                }
            }
            // Reached only after both streams have closed, so the file is complete when onFinish
            // runs.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(savePath);
                }
            });
        } catch (Exception e) {
            // Some exceptions carry no message; falling back to toString keeps the error text
            // non-null.
            final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(msg);
                }
            });
        } finally {
            // Runs on success and on failure alike. conn is null only when building the URL or
            // opening the connection threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
