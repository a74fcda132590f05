/*
 * Main screen that turns a user-entered link into a downloaded video. The download button either
 * plays a reward video ad or sends the link to a resolving service through OkHttp. The response
 * body is used as the direct video URL, which DownloadTask saves to an .mp4 file while a progress
 * dialog is shown. Each finished download raises the UseCoun counter in SpUtils, and the ad
 * callbacks reset it. On creation the screen also requests permissions and shows the privacy
 * dialog until it has been accepted.
 */
package com.example.demo;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.demo.ui.PActivity;
import com.qubian.mob.AdManager;
import com.qubian.mob.utils.RequestPermission;
import com.soyea.ggqwk.R;

import common.app.util.ChannelConfig;
import common.app.util.DownloadProgressDialog;
import common.app.util.FileHelper;
import common.app.util.SpUtils;
import common.app.util.download.DownloadListener;
import common.app.util.download.DownloadTask;
import common.ui.toast.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {
    public EditText urlEdit;
    public TextView downloadButton;
    /**
     * Path of the most recently started download; onFinish passes it to the media scanner.
     */
    public String videoPath;
    /**
     * One dialog is shared by all downloads; onStart builds a new one only when none is showing.
     */
    public DownloadProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        RequestPermission.RequestPermissionIfNecessary(this);
        showProtocolIfNeeded();

    }

    public final void initViews() {
        urlEdit = findViewById(R.id.url_edit);
        downloadButton = findViewById(R.id.tv_down);
        findViewById(R.id.tv_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PActivity.class));
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // UseCoun counts finished downloads, and the cast assumes SpUtils returns an
                // Integer. Counts 0, 1 and 2 download directly; from 3 on, each tap loads an ad
                // instead.
                int useCount = (int) SpUtils.get(getApplicationContext(), "UseCoun", 0);
                if (useCount > 2) {
                    // The ad is played only after onRewardVideoCached reports it loaded. Channel
                    // values come from ChannelConfig, as edited in ChannelNumManageActivity.
                    AdManager.loadRewardVideoAd("YOUR_AD_SLOT_ID", ChannelConfig.channelNum, ChannelConfig.channelVersion, "App测试媒体Cc", AdManager.Orientation.VIDEO_VERTICAL, MainActivity.this, new AdManager.RewardVideoAdLoadListener() {
                        @Override
                        public void onRewardVideoCached() {
                            Toast.makeText(MainActivity.this, "视频广告加载完成", Toast.LENGTH_SHORT).show();
                            AdManager.playRewardVideoAd(MainActivity.this);
                        }


                        @Override
                        public void onAdClose() {

                        }

                        @Override
                        public void onAdFail(String msg) {
                            // Removing the key makes the next read return the default 0, so even a
                            // failed ad lets the following taps download again.
                            SpUtils.remove(getApplicationContext(), "UseCoun");

                        }

                        // A verified reward resets the counter the same way, so the next three
                        // finished downloads run without an ad.
                        @Override
                        public void onRewardVerify() {
                            //发放奖励
                            SpUtils.remove(getApplicationContext(), "UseCoun");

                        }
                    });
                } else {
                    String url = urlEdit.getText().toString().trim();
                    // Only blank input is rejected; any other text goes to requestVideoUrl as
                    // typed, after trimming.
                    if (url.length() > 0) {
                        requestVideoUrl(url);
                    } else {
                        ToastHelper.show("链接不能为空!");
                    }
                }
            }
        });

    }

    public final void showProtocolIfNeeded() {
        // The flag is absent until the agree button stores true, so the first launch and any
        // launch after disagreeing show the dialog.
        boolean protocolAgreed = (boolean) SpUtils.get(this, "FIRSTPROTOCOL", false);
        if (!protocolAgreed) {
            FirstProtocolDialog protocolDialog = new FirstProtocolDialog();
            protocolDialog.show(getSupportFragmentManager(), "FirstProtocolDialog");
        }
    }

    public void downloadVideo(String url) {
        // The file is named from the current time in milliseconds. When storage is not mounted,
        // it goes to the app's own files folder.
        File externalStorageDir = getFilesDir();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//SD卡已经挂载
            externalStorageDir = Environment.getExternalStorageDirectory();
        }
        File mp4File = new File(externalStorageDir, Calendar.getInstance().getTimeInMillis() + ".mp4");
        videoPath = mp4File.getAbsolutePath();
        FileHelper.createFile(new File(videoPath));
        DownloadTask.create()
                .savePath(videoPath)
                .url(url)
                .target(MainActivity.class)
                .start(new DownloadListener() {
                    // Each download builds a new listener, so lastProgress starts at 0 for every
                    // download.
                    public int lastProgress = 0;

                    @Override
                    public void onStart() {
                        // A dialog still showing from an earlier download is reused rather than
                        // stacked.
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            progressDialog = DownloadProgressDialog.showDialog(MainActivity.this, null, getResources().getString(R.string.down_str));
                            // Back press can close the dialog, but an outside touch cannot.
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                        }
                    }

                    @Override
                    public void onProgress(long downloadSize, long totalSize, boolean isFollowUp) {
                        try {
                            // Multiplying before dividing keeps integer precision: 512 of 2048
                            // bytes gives 51200 / 2048 = 25. A totalSize of 0 throws
                            // ArithmeticException, which the catch absorbs, leaving the dialog
                            // unchanged.
                            int progress = (int) (downloadSize * 100 / totalSize);
                            // The dialog is only updated when the percentage has risen by at least
                            // one since the previous callback, for example from 25 to 26.
                            // lastProgress is stored on every call.
                            if ((progress - lastProgress) >= 1) {
                                if (progressDialog != null) {
                                    progressDialog.setProgress(progress);
                                }
                            }
                            lastProgress = progress;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish(String savePath) {
                        // The scan uses videoPath rather than savePath, so both are assumed to
                        // point at the same file.
                        hideProgress();
                        //通知相册刷新
                        MediaScannerConnection.scanFile(MainActivity.this, new String[]{videoPath}, new String[]{"video/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        Log.e("dasdsadsadsa", videoPath);
                        ToastHelper.show("下载完成，请在相册中查看");
                        urlEdit.setText("");
                        // Only this path increments the counter; for example, after the third
                        // finished download it holds 3 and the next tap takes the ad branch.
                        int useCount = (int) SpUtils.get(getApplicationContext(), "UseCoun", 0);
                        SpUtils.put(MainActivity.this, "UseCoun", useCount + 1);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only close the dialog and leave UseCoun unchanged.
                        hideProgress();
                    }

                    @Override
                    public void onError(String msg) {
                        hideProgress();


                    }
                });
    }


    public final void hideProgress() {
        // The instance is kept after dismissal, so onStart's isShowing check can tell whether to
        // build a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void requestVideoUrl(String url) {
        // The service base comes from the video.service system property, with a default. The
        // user's link is percent-encoded by Uri.encode and sent as the url query parameter
        // together with type=auto.
        url = System.getProperty("video.service", "https://api.service.example/video/fetch") + "?type=auto&url=" + Uri.encode(url);
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        // enqueue is asynchronous, so this method returns at once; the download begins only from
        // onResponse.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Network failures are only logged, and the user sees no message.
                Log.d("dsadsadsadsd", "onFailure: ");
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Runs on an OkHttp background thread. An error answer is only closed; otherwise the
                // whole response body is used unchanged as the download URL.
                if (!response.isSuccessful()) {
                    // Closing the unsuccessful response releases its connection back to OkHttp.
                    response.close();
                    return;
                }
                // string() reads the entire body into memory and closes it.
                downloadVideo(response.body().string());
            }
        });
    }
}
