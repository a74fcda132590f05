// Stand-in for the GDT network SDK's express feed ad view (NativeExpressADView): render() puts the plain
// placeholder inside at the size asked and reports render success, then the exposure; a click reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;

import adstub.AdStub;

public class NativeExpressADView extends FrameLayout {

    private final int adWidth;
    private final int adHeight;
    private NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, int width, int height, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adWidth = width;
        this.adHeight = height;
        this.listener = listener;
    }

    /** The ad's data: an image ad (pattern 1), so no video events follow. */
    public BoundData getBoundData() {
        return new BoundData();
    }

    /**
     * The media listener is dropped, so no video events ever reach it.
     */
    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    /**
     * Rendering never fails here, so onRenderFail is never called; a destroyed view just returns.
     */
    public void render() {
        if (destroyed) {
            return;
        }
        if (getChildCount() == 0) {
            addView(AdStub.placeholder(getContext(), GDTADManager.NAME, GDTADManager.COLOR, adWidth, adHeight, () -> {
                if (listener != null) {
                    listener.onADClicked(this);
                }
            }));
        }
        AdStub.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
            }
            if (listener != null) {
                listener.onADExposure(this);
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

    public static class BoundData {

        BoundData() {
        }

        public int getAdPatternType() {
            return 1;
        }
    }
}
