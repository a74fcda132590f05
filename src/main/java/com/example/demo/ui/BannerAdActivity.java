/*
 * Runs a banner-ad demo screen. Tapping the button asks AdManager to load a banner into the
 * layout's banner container, and destroying the screen destroys all banner ads.
 */
package com.example.demo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.qubian.mob.AdManager;
import com.soyea.ggqwk.R;

import app.demo.common.AdConfig;

public class BannerAdActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is set in onCreate and passed to every loadBannerAd call, so it must exist before the
     * first click.
     */
    public FrameLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_ad);
        bannerContainer = findViewById(R.id.banner_container);
        findViewById(R.id.btn_banner).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_banner:
                // 加载Banner广告
                AdManager.loadBannerAd("YOUR_BANNER_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, 350, this, bannerContainer, new AdManager.BannerAdLoadListener() {
                    @Override
                    public void onAdFail(String msg) {

                    }

                    @Override
                    public void onAdDismiss() {

                    }

                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放广告对象
        AdManager.destroyBannerAdAll();
    }
}
