// Stand-in for the GDT network SDK's banner view (UnifiedBannerView): loadAD answers later on the main looper;
// on success it puts the plain placeholder inside and reports received, then the exposure; a click reports a click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Only received, exposure, click or no-AD are reported here; closed, left-application and
     * overlay events never come.
     */
    public void loadAD() {
        AdStub.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = GDTADManager.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(AdStub.placeholder(getContext(), GDTADManager.NAME, GDTADManager.COLOR, 0, 0, () -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            }));
            listener.onADReceive();
            if (listener != null) {
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
