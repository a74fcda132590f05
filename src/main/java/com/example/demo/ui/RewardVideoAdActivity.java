/*
 * Demonstrates rewarded video ads through three buttons that share one click handler. The
 * horizontal and vertical buttons load an ad and, once the cached callback fires, show a toast and
 * call playRewardVideoAd. Only the vertical listener records a use when the reward is verified.
 * The third button calls loadPlayRewardVideoAd and leaves all four of its callbacks empty.
 * Destroying the screen destroys all reward video ads.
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
import app.demo.common.Count;

public class RewardVideoAdActivity extends AppCompatActivity implements View.OnClickListener  {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video_ad);
        // All three buttons point at this activity, so the switch on view id in onClick is what
        // routes each tap.
        Button btnRewardLoad = findViewById(R.id.btn_reward_load);
        Button btnRewardLoadVertical = findViewById(R.id.btn_reward_load_vertical);
        Button btnRewardLoadVerticalNow = findViewById(R.id.btn_reward_load_vertical_now);
        btnRewardLoad.setOnClickListener(this);

        btnRewardLoadVertical.setOnClickListener(this);

        btnRewardLoadVerticalNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reward_load:
                // 加载横屏激励视频广告
                AdManager.loadRewardVideoAd("YOUR_REWARD_VIDEO_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, "App测试媒体Cc", AdManager.Orientation.VIDEO_HORIZONTAL, this, new AdManager.RewardVideoAdLoadListener() {
                    @Override
                    public void onRewardVideoCached() {
                        Toast.makeText(RewardVideoAdActivity.this, "视频广告加载完成", Toast.LENGTH_SHORT).show();
                        // 视频广告加载完成后直接播放
                        AdManager.playRewardVideoAd(RewardVideoAdActivity.this);
                    }

                    @Override
                    public void onAdFail(String msg) {

                    }

                    @Override
                    public void onRewardVerify() {

                    }

                    @Override
                    public void onAdClose() {

                    }
                });
                break;
            case R.id.btn_reward_load_vertical:
                // 加载竖屏激励视频广告
                AdManager.loadRewardVideoAd("YOUR_REWARD_VIDEO_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, "App测试媒体Cc", AdManager.Orientation.VIDEO_VERTICAL, this, new AdManager.RewardVideoAdLoadListener() {
                    // Count.increase gets the application context and the same key, UseCoun, on
                    // every verified reward from this path.
                    @Override
                    public void onRewardVerify() {
                        // 达到激励后记录一次使用
                        Count.increase(RewardVideoAdActivity.this.getApplicationContext(), "UseCoun");
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Toast.makeText(RewardVideoAdActivity.this, "视频广告加载完成", Toast.LENGTH_SHORT).show();
                        // 视频广告加载完成后直接播放
                        AdManager.playRewardVideoAd(RewardVideoAdActivity.this);
                    }

                    @Override
                    public void onAdFail(String msg) {

                    }

                    @Override
                    public void onAdClose() {

                    }
                });
                break;
            case R.id.btn_reward_load_vertical_now:
                // 加载并立即播放竖屏激励视频广告
                AdManager.loadPlayRewardVideoAd("YOUR_REWARD_VIDEO_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, "App测试媒体Cc", AdManager.Orientation.VIDEO_VERTICAL, this, new AdManager.RewardVideoAdLoadListener() {
                    @Override
                    public void onRewardVerify() {
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onAdFail(String msg) {

                    }

                    @Override
                    public void onAdClose() {

                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放广告对象
        AdManager.destroyRewardVideoAdAll();
    }
}
