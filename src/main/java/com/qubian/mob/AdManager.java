package com.qubian.mob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qubian.mob.bean.NativeView;

import java.util.ArrayList;
import java.util.List;

import ad.reward.AdLoader;
import ad.reward.BannerAdLoader;
import ad.reward.DrawFeedAdLoader;
import ad.reward.FullScreenAds;
import ad.reward.InteractionAds;
import ad.reward.NativeAdLoader;
import ad.reward.RewardVideoManager;
import ad.reward.SplashAdLoader;

/**
 * The SDK's face: each method hands on to the AdLoader method with the same parameters, and each
 * listener type is the loader's own callback class, so a listener reaches the loader unchanged.
 */
public class AdManager {

    /** The feed ad views loaded so far, in load order. */
    public static final List<NativeView> nvs = new ArrayList<>();

    public enum Orientation {
        VIDEO_HORIZONTAL,
        VIDEO_VERTICAL
    }

    public abstract static class SplashAdLoadListener extends SplashAdLoader.SplashCallback {
    }

    public abstract static class RewardVideoAdLoadListener extends RewardVideoManager.SimpleAdCallback {
    }

    public abstract static class FullScreenVideoAdLoadListener extends FullScreenAds.SimpleAdCallback {
    }

    public abstract static class InteractionAdLoadListener extends InteractionAds.BaseInteractionCallback {
    }

    public abstract static class BannerAdLoadListener extends BannerAdLoader.BannerCallbackAdapter {
    }

    public abstract static class DrawFeedAdLoadListener extends DrawFeedAdLoader.ExpressAdCallback {
    }

    public abstract static class FeedAdLoadListener extends NativeAdLoader.BaseAdListener {
    }

    public static void init(Context context, String appId) {
        AdLoader.initAdManager(context, appId);
    }

    public static void loadSplashAd(String adId, String reqId, String funType, Activity activity, ViewGroup container, SplashAdLoadListener listener) {
        AdLoader.requestSplashAd(adId, reqId, funType, activity, container, listener);
    }

    /** Loads and keeps the ad; onRewardVideoCached tells that playRewardVideoAd can show it. */
    public static void loadRewardVideoAd(String adId, String reqId, String funType, String userName, Orientation orientation, Activity activity, RewardVideoAdLoadListener listener) {
        AdLoader.requestRewardVideoAd(false, adId, reqId, funType, userName, orientation, activity, listener);
    }

    /** Loads the ad and plays it as soon as it is there. */
    public static void loadPlayRewardVideoAd(String adId, String reqId, String funType, String userName, Orientation orientation, Activity activity, RewardVideoAdLoadListener listener) {
        AdLoader.requestRewardVideoAd(true, adId, reqId, funType, userName, orientation, activity, listener);
    }

    public static void playRewardVideoAd(Activity activity) {
        AdLoader.showPendingRewardVideoAd(activity);
    }

    public static void destroyRewardVideoAdAll() {
        AdLoader.clearRewardVideoAds();
    }

    public static void loadFullScreenVideoAd(String adId, String reqId, String funType, Orientation orientation, Activity activity, FullScreenVideoAdLoadListener listener) {
        AdLoader.requestFullScreenAd(adId, reqId, funType, orientation, activity, listener);
    }

    public static void loadInteractionAd(String adId, String reqId, String funType, int width, Activity activity, InteractionAdLoadListener listener) {
        AdLoader.requestInteractionAd(adId, reqId, funType, width, activity, listener);
    }

    public static void destroyInteractionAdAll() {
        AdLoader.destroyInteractionAds();
    }

    public static void loadBannerAd(String adId, String reqId, String funType, int width, Activity activity, ViewGroup container, BannerAdLoadListener listener) {
        AdLoader.requestBannerAd(adId, reqId, funType, width, activity, container, listener);
    }

    public static void destroyBannerAdAll() {
        AdLoader.destroyBannerAds();
    }

    public static void loadDrawFeedAd(String adId, String reqId, String funType, int width, Activity activity, ViewGroup container, DrawFeedAdLoadListener listener) {
        AdLoader.requestDrawAd(adId, reqId, funType, width, activity, container, listener);
    }

    public static void loadFeedAd(String adId, String reqId, String funType, int width, int height, Activity activity, ViewGroup container, FeedAdLoadListener listener) {
        AdLoader.requestNativeAd(adId, reqId, funType, width, height, activity, container, listener);
    }

    public static void destroyFeedAdAll() {
        AdLoader.releaseFeedAds();
    }
}
