// Stands in for the Baidu ad SDK's feed ad: its view is a plain placeholder; exposure is reported when the
// ad is registered for interaction.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

/**
 * getWebView builds one placeholder whose clicks reach the latest registered listener; only the
 * first registration with a listener posts onADExposed; setAdPrivacyListener does nothing.
 */
public class NativeResponse {

    public interface AdInteractionListener {

        void onADExposed();

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    public interface AdPrivacyListener {

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }

    private final Context context;
    private View view;
    private AdInteractionListener listener;
    private boolean exposed;

    NativeResponse(Context context) {
        this.context = context;
    }

    public View getWebView() {
        if (view == null) {
            view = AdStub.placeholder(context, "Baidu", 0xFFC0392B, 0, 0, () -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
        }
        return view;
    }

    public void registerViewForInteraction(ViewGroup container, AdInteractionListener listener) {
        this.listener = listener;
        if (!exposed && listener != null) {
            exposed = true;
            AdStub.post(listener::onADExposed);
        }
    }

    public void setAdPrivacyListener(AdPrivacyListener listener) {
    }
}
