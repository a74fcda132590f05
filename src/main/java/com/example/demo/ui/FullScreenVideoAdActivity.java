/*
 * Demonstrates full-screen video ads in two orientations. Each of the two buttons starts a load
 * through AdManager with the same code id and its own Orientation value, and a toast appears once
 * the video is cached. The two listeners are identical apart from that orientation argument. Only
 * the cached callback acts; failure, completion and close are ignored. Playback is not requested
 * in this file, so the toast is the only visible reaction.
 */
package com.example.demo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.qubian.mob.AdManager;
import com.soyea.ggqwk.R;

import app.demo.common.AdConfig;

public class FullScreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_ad);
        // Both buttons use this activity as their click listener, and onClick tells them apart by
        // view id.
        Button btnFullLoad = findViewById(R.id.btn_full_load);
        Button btnFullLoadVertical = findViewById(R.id.btn_full_load_vertical);
        btnFullLoad.setOnClickListener(this);
        btnFullLoadVertical.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_full_load:
                // 加载横屏全屏视频广告
                AdManager.loadFullScreenVideoAd("YOUR_FULL_SCREEN_VIDEO_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, AdManager.Orientation.VIDEO_HORIZONTAL, this, new AdManager.FullScreenVideoAdLoadListener() {
                    @Override
                    public void onFullScreenVideoCached() {
                        // FullScreenVideoAdActivity.this is required because a bare this here
                        // would be the anonymous listener, not a Context.
                        Toast.makeText(FullScreenVideoAdActivity.this, "视频广告加载完成", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdFail(String msg) {

                    }

                    @Override
                    public void onVideoComplete() {

                    }


                    @Override
                    public void onAdClose() {

                    }
                });
                break;
            // This is the same request with VIDEO_VERTICAL. The toast text is identical, so the
            // user cannot tell which orientation finished loading.
            case R.id.btn_full_load_vertical:
                // 加载竖屏全屏视频广告
                AdManager.loadFullScreenVideoAd("YOUR_FULL_SCREEN_VIDEO_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, AdManager.Orientation.VIDEO_VERTICAL, this, new AdManager.FullScreenVideoAdLoadListener() {
                    @Override
                    public void onFullScreenVideoCached() {
                        Toast.makeText(FullScreenVideoAdActivity.this, "视频广告加载完成", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdFail(String msg) {

                    }

                    @Override
                    public void onVideoComplete() {

                    }


                    @Override
                    public void onAdClose() {

                    }
                });
                break;
        }
    }
}
