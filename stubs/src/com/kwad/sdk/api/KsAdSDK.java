// Stands in for the Kuaishou (KS) ad SDK's entry point. Written from this project's callers: the ads it
// serves are plain placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class KsAdSDK {

    /** Only tests set this: while it is on, every KS load answers "no fill". */
    public static boolean noFill;

    private static boolean started;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Starts the network; it counts as started for a non-empty app id. */
    public static void init(Context context, SdkConfig config) {
        started = config != null && config.appId != null && !config.appId.isEmpty();
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** 0 when a load for the scene can succeed, else the error code. */
    static int loadError(KsScene scene) {
        if (!started) {
            return 4001;
        }
        if (scene == null || scene.posId <= 0) {
            return 4002;
        }
        return noFill ? 20001 : 0;
    }

    static String errorMessage(int code) {
        return code == 4001 ? "sdk not started" : code == 4002 ? "invalid posId" : "no fill";
    }

    /** A placeholder at the size asked; a click runs onClick, its first attach to a window runs onShown. */
    static View adView(Context context, int width, int height, Runnable onClick, final Runnable onShown) {
        View view = AdStub.placeholder(context, "KS", 0xFFE67E22, width, height, onClick);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
