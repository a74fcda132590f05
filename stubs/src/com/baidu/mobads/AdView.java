// Stands in for the Baidu ad SDK's banner view, which also carries the SDK's start-up (setAppSid).
// Written from this project's callers: it shows a plain placeholder, no real ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import adstub.AdStub;

public class AdView extends FrameLayout {

    /** Only tests set this: while it is on, every Baidu load answers "no fill". */
    public static boolean noFill;

    private static String appSid;

    private final String adPlaceId;
    private AdViewListener listener;
    private boolean requested, loaded, shown, destroyed;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    /** Starts the network; it counts as started for a non-empty id. */
    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }

    /** Stand-in bookkeeping for the Baidu stand-ins: 0 when a load for this id can succeed, else the error code. */
    public static int loadError(String adPlaceId) {
        if (appSid == null || appSid.isEmpty()) {
            return 4001;
        }
        if (adPlaceId == null || adPlaceId.isEmpty()) {
            return 4002;
        }
        return noFill ? 20001 : 0;
    }

    public static String errorMessage(int code) {
        return code + " " + (code == 4001 ? "sdk not started" : code == 4002 ? "invalid ad place id" : "no fill");
    }

    /** A placeholder filling its parent, for the interstitial and splash stand-ins. */
    static View fullSize(Context context, Runnable onClick) {
        View view = AdStub.placeholder(context, "Baidu", 0xFFC0392B, 0, 0, onClick);
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return view;
    }

    /** The banner loads once its listener is set (the caller adds the view right after). */
    public void setListener(AdViewListener listener) {
        this.listener = listener;
        if (!requested && listener != null) {
            requested = true;
            final int error = loadError(adPlaceId);
            AdStub.post(() -> load(error));
        }
    }

    private void load(int error) {
        if (destroyed) {
            return;
        }
        if (error != 0) {
            listener.onAdFailed(errorMessage(error));
            return;
        }
        loaded = true;
        addView(AdStub.placeholder(getContext(), "Baidu", 0xFFC0392B, 0, 0, () -> {
            if (!destroyed) {
                listener.onAdClick(new JSONObject());
            }
        }));
        listener.onAdReady(this);
        if (isAttachedToWindow()) {
            show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            show();
        }
    }

    private void show() {
        if (!shown && !destroyed) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
