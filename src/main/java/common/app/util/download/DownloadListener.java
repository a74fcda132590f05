/*
 * Callbacks a download reports through: a start, progress per chunk with the running byte count,
 * then a finish with the saved path or an error message.
 */
package common.app.util.download;

/**
 * Download events, all delivered on the main thread.
 */
public interface DownloadListener {
    void onStart();

    /** Bytes received so far and the total from Content-Length (-1 when unknown). */
    void onProgress(long downloadSize, long totalSize, boolean isFollowUp);

    void onFinish(String savePath);

    void onCancel();

    void onError(String msg);
}
