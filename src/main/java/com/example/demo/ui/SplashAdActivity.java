package com.example.demo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.example.demo.MainActivity;
import com.qubian.mob.AdManager;
import com.soyea.ggqwk.R;

import app.demo.common.AdConfig;

public class SplashAdActivity extends AppCompatActivity {

    public boolean mainOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // The splash ad is shown in frameLayout; the main screen opens when it is dismissed or fails.
        FrameLayout frameLayout = findViewById(R.id.splash_container);
        AdManager.loadSplashAd("YOUR_SPLASH_AD_CODE_ID", AdConfig.xshgg, AdConfig.xsggg, this, frameLayout, new AdManager.SplashAdLoadListener() {
            @Override
            public void onAdFail(String msg) {
                openMain();
            }

            @Override
            public void onAdDismiss() {
                openMain();
            }
        });
    }

    public final void openMain() {
        // Runs once, whichever of the ad's dismissal and a failure comes first.
        if (mainOpened) return;
        mainOpened = true;
        {
            // MainActivity starts once, and finish() drops this screen from the back stack, so
            // Back does not return to it.
            startActivity(new Intent(SplashAdActivity.this, MainActivity.class));
            finish();
        }
    }
}
