package com.example.demo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.example.demo.MainActivity;
import com.soyea.ggqwk.R;

public class SplashAdActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // frameLayout is looked up, but no ad is shown in it.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.splash_container);

        {
            // MainActivity starts at once, and finish() drops this screen from the back stack, so
            // Back does not return to it.
            startActivity(new Intent(SplashAdActivity.this, MainActivity.class));
            finish();
        }
    }
}
