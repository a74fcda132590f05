/*
 * Loads an interaction ad when its button is tapped and destroys all interaction ads when the
 * screen is destroyed. Every listener callback is empty, so the screen shows nothing about the
 * outcome of a load.
 */
package com.example.demo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.qubian.mob.AdManager;
import com.soyea.ggqwk.R;

import app.demo.common.AdConfig;

public class InteractionAdActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_ad);
        findViewById(R.id.btn_interaction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_interaction:
                // 加载插屏广告
                AdManager.loadInteractionAd("YOUR_INTERACTION_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, 600, this, new AdManager.InteractionAdLoadListener() {
                    @Override
                    public void onAdFail(String msg) {

                    }

                    @Override
                    public void onAdDismiss() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoReady() {

                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放插屏广告对象
        AdManager.destroyInteractionAdAll();
    }
}
