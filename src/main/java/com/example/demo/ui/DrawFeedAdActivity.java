/*
 * Loads a Draw feed ad into the ad_container frame as soon as the screen is created, with no
 * button involved. Render and load failures go to an empty listener.
 */
package com.example.demo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.qubian.mob.AdManager;
import com.soyea.ggqwk.R;

import app.demo.common.AdConfig;

public class DrawFeedAdActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_feed_ad);
        FrameLayout frameLayout = findViewById(R.id.ad_container);

        // 加载Draw广告
        AdManager.loadDrawFeedAd("YOUR_DRAW_FEED_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, 0, this, frameLayout, new AdManager.DrawFeedAdLoadListener() {
            @Override
            public void onRenderFail() {

            }

            @Override
            public void onAdFail(String msg) {

            }
        });
    }
}
