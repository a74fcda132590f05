/*
 * Screen for reading and editing the channel number and channel version kept in ChannelConfig's
 * static fields. It shows the current values with labels, and the save button copies the trimmed
 * inputs into ChannelConfig and redraws the labels. MainActivity passes these same fields to
 * AdManager.loadRewardVideoAd.
 */
package com.example.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soyea.ggqwk.R;

import common.app.util.ChannelConfig;

public class ChannelNumManageActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView channelNumText;
    public TextView channelVersionText;
    public EditText channelNumInput;
    public EditText channelVersionInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_num_manage);
        initViews();
        // initViews must run first, because refreshChannelInfo writes into the TextViews it looks
        // up.
        refreshChannelInfo();
    }

    public final void initViews() {
        channelNumText = findViewById(R.id.a_channel_channelNum_tv);
        channelVersionText = findViewById(R.id.a_channel_channelVersion_tv);
        channelNumInput = findViewById(R.id.a_channel_channelNum_et);
        channelVersionInput = findViewById(R.id.a_channel_channelVersion_et);
        findViewById(R.id.a_channel_save_btn).setOnClickListener(this);
    }

    public final void refreshChannelInfo() {
        // Labels are rebuilt from the static fields each time, so they always show what
        // ChannelConfig holds now.
        String channelNum = "渠道号：" + ChannelConfig.channelNum;
        String channelVersion = "渠道版本号：" + ChannelConfig.channelVersion;
        channelNumText.setText(channelNum);
        channelVersionText.setText(channelVersion);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_channel_save_btn) {
            // Values are trimmed, so input made only of spaces is stored as an empty string; empty
            // values are accepted. The fields are only assigned in memory; this screen does not
            // persist them.
            ChannelConfig.channelNum = channelNumInput.getText().toString().trim();
            ChannelConfig.channelVersion = channelVersionInput.getText().toString().trim();
            refreshChannelInfo();
        }
    }
}
