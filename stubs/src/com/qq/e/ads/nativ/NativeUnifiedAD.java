// Stand-in for the GDT network SDK's self-rendered ad loader (NativeUnifiedAD): loadData answers later on the
// main looper with one ad's data, or onNoAD (not started, empty id, no fill).
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

import adstub.AdStub;

public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * count is ignored; exactly one ad's data is delivered.
     */
    public void loadData(int count) {
        AdStub.post(() -> {
            AdError error = GDTADManager.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData()));
        });
    }
}
