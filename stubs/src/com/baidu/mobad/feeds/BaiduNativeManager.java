// Stands in for the Baidu ad SDK's feed ad loader: one placeholder ad per successful load.
package com.baidu.mobad.feeds;

import android.content.Context;

import com.baidu.mobads.AdView;

import java.util.Collections;
import java.util.List;

import adstub.AdStub;

/**
 * Checks AdView.loadError at call time, ignores parameters and posts the answer; codes other than
 * 4001 and 4002 become LOAD_AD_FAILED.
 */
public class BaiduNativeManager {

    public interface FeedAdListener {

        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        final int error = AdView.loadError(adPlaceId);
        AdStub.post(() -> {
            if (error == 0) {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse(context)));
            } else {
                listener.onNativeFail(error == 4001 ? NativeErrorCode.CONFIG_ERROR
                        : error == 4002 ? NativeErrorCode.REQUEST_PARAM_ERROR : NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }
}
