// Stand-in for the GDT network SDK's self-rendered ad data (NativeUnifiedADData): a video ad (pattern 2) with
// plain texts. Binding reports the exposure; a click on the container or a clickable view reports a click;
// binding the media view puts the plain placeholder in it and reports video init, ready and start.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;

import java.util.Arrays;
import java.util.List;

import adstub.AdStub;

public class NativeUnifiedADData {

    private NativeADEventListener eventListener;

    NativeUnifiedADData() {
    }

    public int getAdPatternType() {
        return 2;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public String getTitle() {
        return GDTADManager.NAME;
    }

    public String getDesc() {
        return "GDT ad";
    }

    /**
     * URLs are empty strings here, and the image list holds three of them, unlike the real served
     * data.
     */
    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Arrays.asList("", "", "");
    }

    /**
     * logoParams and customClickableViews are ignored here, so no network logo is added.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickableViews, List<View> customClickableViews) {
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.onADClicked();
            }
        };
        container.setOnClickListener(click);
        if (clickableViews != null) {
            for (View v : clickableViews) {
                if (v != null) {
                    v.setOnClickListener(click);
                }
            }
        }
        AdStub.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * option is ignored.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        mediaView.removeAllViews();
        mediaView.addView(AdStub.placeholder(mediaView.getContext(), GDTADManager.NAME, GDTADManager.COLOR, 0, 0, null),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AdStub.post(() -> {
            listener.onVideoInit();
            listener.onVideoReady();
            listener.onVideoStart();
        });
    }
}
