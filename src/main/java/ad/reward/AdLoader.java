/*
 * Fetches an ad position config from the server, orders its ad sources, and tries them one at a
 * time for seven slot kinds: splash, draw, native, banner, interaction, full screen video and
 * reward video. Each request* method decrypts the server reply and calls configurePositions, which
 * writes each source's position id and limits into static caps fields and fills a list of (source,
 * priority) pairs. The matching load*Waterfall then tries the source at an index and hands the SDK
 * loader a FallbackTask that moves to the next index when that source fails. Source numbers 1 to 6
 * map to ExposureCaps, ClickCaps, RewardCaps, InstallCaps, DownloadCaps and FrequencyLimiter.
 * initAdManager must run first, because it sets the app ids, the enabled flags and the stored
 * limit records that every later step reads, and it starts the SDKs.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTADManager;
import com.qubian.mob.AdManager;
import com.qubian.mob.utils.AppUtils;
import com.qubian.mob.utils.TToast;
import com.qubian.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import app.caps.ClickCaps;
import app.caps.DownloadCaps;
import app.caps.ExposureCaps;
import app.caps.FrequencyConfig;
import app.caps.FrequencyLimiter;
import app.caps.InstallCaps;
import app.caps.IntPair;
import app.caps.RewardCaps;
import app.common.AdLimitStore;
import app.common.AesCrypto;
import app.network.ApiCallback;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every member is static, so the caps fields, loadFlags and the loaded limit records are shared by
 * all requests in the process. A new request overwrites the position ids and reset flags that an
 * earlier request left behind.
 */
public class AdLoader
{

    /**
     * Created when the class is first initialised, so it is bound to the Looper of the thread that
     * touches the class first. On Android, new Handler() on a thread without a Looper throws.
     */
    public static Handler handler = new Handler();

    // Tries the ad source at index; a source that is skipped or fails hands over to the next one through the task.
    public static void loadRewardVideoWaterfall(
            boolean isBidding, int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, AdManager.Orientation orientation, Activity activity, String rewardName,
            int rewardAmount, String userName, String rewardToken, RewardVideoManager.SimpleAdCallback simpleAdCallback
    )
    {
        // An index past the end returns without any callback. Index 0 is only reached with a
        // non-empty list, because every request method checks the size first. Later indexes come
        // only from a task, and a task exists only when a successor exists.
        if (intPairList.size() < index + 1) return;
        // first is the source number that the branches below match on. second is the callback
        // priority, which only configurePositions uses to order the list.
        IntPair intPair = intPairList.get(index);
        FallbackTask task = null;
        // Only a source that has a successor gets a task. For the last source the task stays null,
        // and its loader reports a failure itself.
        if (intPairList.size() > index + 1)
        {
            // The loader receives this task and runs it when its own load fails. The retry reuses
            // the same uuid, startTime and reward arguments, so every source of one request shares
            // them.
            task = new FallbackTask()
            {
                @Override
                public void proceed()
                {
                    // Goes through loadRewardVideoAt, which only forwards back here with index +
                    // 1. A chain of failures therefore walks the list in order until one source
                    // loads or the last one fails.
                    loadRewardVideoAt(isBidding, index + 1, intPairList, startTime, uuid, adId, orientation, activity, rewardName, rewardAmount, userName, rewardToken, simpleAdCallback);
                }
            };
        }
        // A source that cannot be tried here (not enabled, no position id for this slot, or a spent
        // cap) hands on like a failed one; when it is the last, the request fails.
        FallbackTask skip = task != null ? task : new FallbackTask()
        {
            @Override
            public void proceed()
            {
                // Runs only when this is the last source and it cannot be tried. No SDK call is
                // made, so the caller gets the failure at once instead of through a loader.
                simpleAdCallback.onAdFail("无法请求到广告源");
            }
        };
        // Source 1 is tried only if initAdManager gave it a non-empty app id and
        // configurePositions stored a reward position id. If first is 1 but either check fails, no
        // other branch can match, and control reaches the skip at the end.
        if (ExposureCaps.enabled && !TextUtils.isEmpty(ExposureCaps.rewardPositionId) && intPair.first == 1)
        {
            // The second part of the stored limit record tells whether this source may still be used.
            int action = ValueUtils.getInt(ExposureCaps.updateRecord.split("_")[1], -1);
            // getInt turns an unparsable second part into -1, and -1 counts as allowed, so only an
            // exact 0 skips the source. For example, a record "a_0" gives 0 and hands over, while
            // "a_2" gives 2 and loads. A record without "_" has no second part, and indexing [1]
            // throws here.
            if (action != 0)
            {
                RewardVideoManager.loadCsjRewardAd(isBidding, startTime, uuid, adId, ExposureCaps.rewardPositionId, orientation, activity, rewardName, rewardAmount, userName, rewardToken, simpleAdCallback, task);
                // The cap update comes after the load has been started, whatever the load's
                // outcome turns out to be. Here the call always passes 1, 0 and true.
                // configurePositions calls the same method with the server's limit and period and
                // false.
                ExposureCaps.enforceRewardLimit(activity, 1, 0, true);
            }
            else
            {
                // With a successor this tries the next source at once, on the same call stack. On
                // the last source it reports failure through the caller's callback.
                skip.proceed();
            }
            return;
        }
        if (ClickCaps.enabled && !TextUtils.isEmpty(ClickCaps.rewardPositionId) && intPair.first == 2)
        {
            // Source 2 reads its reward record from burstRecord. As initAdManager shows, the field
            // names do not follow the slot, so that assignment list is the only guide to which
            // record belongs to which slot.
            int action = ValueUtils.getInt(ClickCaps.burstRecord.split("_")[1], -1);
            if (action != 0)
            {
                // The GDT-style loader takes the source number as its second argument: 2 here, and
                // 6 for FrequencyLimiter's branch. That lets one loader serve both sources.
                RewardVideoManager.loadGdtRewardAd(isBidding, 2, startTime, uuid, adId, ClickCaps.rewardPositionId, orientation, activity, userName, simpleAdCallback, task);
                ClickCaps.enforceRewardLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (RewardCaps.enabled && !TextUtils.isEmpty(RewardCaps.rewardPositionId) && intPair.first == 3)
        {
            // Source 3 uses swipeRecord for reward video and the same zero-means-skip rule.
            int action = ValueUtils.getInt(RewardCaps.swipeRecord.split("_")[1], -1);
            if (action != 0)
            {
                RewardVideoManager.loadBdRewardAd(isBidding, startTime, uuid, adId, RewardCaps.rewardPositionId, orientation, activity, userName, simpleAdCallback, task);
                RewardCaps.enforceRewardLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (InstallCaps.enabled && !TextUtils.isEmpty(InstallCaps.rewardPositionId) && intPair.first == 4)
        {
            // Source 4's reward branch reads fetchRecord. Its loader takes no reward name, amount
            // or token, like every branch except source 1.
            int action = ValueUtils.getInt(InstallCaps.fetchRecord.split("_")[1], -1);
            if (action != 0)
            {
                RewardVideoManager.loadSigmobRewardAd(isBidding, startTime, uuid, adId, InstallCaps.rewardPositionId, orientation, activity, userName, simpleAdCallback, task);
                InstallCaps.enforceRewardLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (DownloadCaps.enabled && !TextUtils.isEmpty(DownloadCaps.rewardPositionId) && intPair.first == 5)
        {
            // Source 5's reward branch reads muteRecord and otherwise follows the same pattern.
            int action = ValueUtils.getInt(DownloadCaps.muteRecord.split("_")[1], -1);
            if (action != 0)
            {
                RewardVideoManager.loadKsRewardAd(isBidding, startTime, uuid, adId, DownloadCaps.rewardPositionId, orientation, activity, userName, simpleAdCallback, task);
                DownloadCaps.enforceRewardLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (FrequencyLimiter.enabled && !TextUtils.isEmpty(FrequencyLimiter.rewardPositionId) && intPair.first == 6)
        {
            // Source 6 keeps its limits in FrequencyLimiter, whose methods are named update*
            // instead of enforce*. The arguments and their order are the same as in the other
            // branches.
            int action = ValueUtils.getInt(FrequencyLimiter.rewardLimitRecord.split("_")[1], -1);
            if (action != 0)
            {
                RewardVideoManager.loadGdtRewardAd(isBidding, 6, startTime, uuid, adId, FrequencyLimiter.rewardPositionId, orientation, activity, userName, simpleAdCallback, task);
                FrequencyLimiter.updateRewardLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // No block above serves this source for this slot.
        skip.proceed();
    }

    public static void loadFullScreenWaterfall(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, AdManager.Orientation orientation, Activity activity,
            FullScreenAds.SimpleAdCallback fullScreenCallback
    )
    {
        // Same bounds rule as the reward waterfall: an index past the end ends the chain with no
        // callback.
        if (intPairList.size() < index + 1) return;
        IntPair intPair = intPairList.get(index);
        FallbackTask task = null;
        if (intPairList.size() > index + 1)
        {
            // A task exists only when another source follows. The last source's loader therefore
            // receives null and reports failure itself.
            task = new FallbackTask()
            {
                @Override
                public void proceed()
                {
                    // Routes through loadFullScreenAd, which forwards straight back here with the
                    // next index.
                    loadFullScreenAd(index + 1, intPairList, startTime, uuid, adId, orientation, activity, fullScreenCallback);
                }
            };
        }
        // A source that cannot be tried here (not enabled, no position id for this slot, or a spent
        // cap) hands on like a failed one; when it is the last, the request fails.
        FallbackTask skip = task != null ? task : new FallbackTask()
        {
            @Override
            public void proceed()
            {
                // Last source and not triable: the full screen callback gets the failure directly.
                fullScreenCallback.onAdFail("无法请求到广告源");
            }
        };
        // Source 1 reads viewRecord for full screen video. Source 3 has no branch in this
        // waterfall, so an entry for source 3 always ends in skip.
        if (ExposureCaps.enabled && !TextUtils.isEmpty(ExposureCaps.fullScreenPositionId) && intPair.first == 1)
        {
            int action = ValueUtils.getInt(ExposureCaps.viewRecord.split("_")[1], -1);
            if (action != 0)
            {
                FullScreenAds.loadTtFullScreenVideo(startTime, uuid, adId, ExposureCaps.fullScreenPositionId, orientation, activity, fullScreenCallback, task);
                ExposureCaps.enforceFullScreenLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }

        if (ClickCaps.enabled && !TextUtils.isEmpty(ClickCaps.fullScreenPositionId) && intPair.first == 2)
        {
            int action = ValueUtils.getInt(ClickCaps.hourRecord.split("_")[1], -1);
            if (action != 0)
            {
                // The full screen slot is served through the interstitial loader for this source.
                InteractionAds.loadUnifiedInterstitial(2, startTime, uuid, adId, ClickCaps.fullScreenPositionId, activity, new InteractionAds.BaseInteractionCallback()
                {
                    // Each interstitial event is passed to the matching full screen event, and
                    // dismiss becomes close. The caller therefore sees one callback type whichever
                    // source serves the slot.
                    @Override
                    public void onAdClicked()
                    {
                        fullScreenCallback.onAdClick();
                    }

                    @Override
                    public void onAdDismiss()
                    {
                        fullScreenCallback.onAdClose();
                    }

                    @Override
                    public void onAdExposure()
                    {
                        fullScreenCallback.onAdExposure();
                    }

                    @Override
                    public void onAdFail(String msg)
                    {
                        fullScreenCallback.onAdFail(msg);
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        fullScreenCallback.onVideoComplete();
                    }

                    // The full screen callback has no ready event, so readiness from this loader
                    // is dropped.
                    @Override
                    public void onVideoReady()
                    {
                    }
                }, task);
                // The cap update follows the load call, as in every branch, and always passes 1, 0
                // and true.
                ClickCaps.enforceFullScreenLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // Source 4 reads retryRecord. Its full screen loader takes no orientation, unlike sources
        // 1 and 5.
        if (InstallCaps.enabled && !TextUtils.isEmpty(InstallCaps.fullScreenPositionId) && intPair.first == 4)
        {
            int action = ValueUtils.getInt(InstallCaps.retryRecord.split("_")[1], -1);
            if (action != 0)
            {
                FullScreenAds.loadWindFullScreenVideo(startTime, uuid, adId, InstallCaps.fullScreenPositionId, activity, fullScreenCallback, task);
                InstallCaps.enforceFullScreenLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }

        // Source 5 reads pauseRecord and passes the orientation through to its loader.
        if (DownloadCaps.enabled && !TextUtils.isEmpty(DownloadCaps.fullScreenPositionId) && intPair.first == 5)
        {
            int action = ValueUtils.getInt(DownloadCaps.pauseRecord.split("_")[1], -1);
            if (action != 0)
            {
                FullScreenAds.loadKsFullScreenVideo(startTime, uuid, adId, DownloadCaps.fullScreenPositionId, orientation, activity, fullScreenCallback, task);
                DownloadCaps.enforceFullScreenLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // Source 6 also serves full screen video through the interstitial loader. It passes 6 so
        // the loader knows which app id and source it is serving.
        if (FrequencyLimiter.enabled && !TextUtils.isEmpty(FrequencyLimiter.fullScreenPositionId) && intPair.first == 6)
        {
            int action = ValueUtils.getInt(FrequencyLimiter.fullScreenLimitRecord.split("_")[1], -1);
            if (action != 0)
            {
                // The same event mapping as the source 2 adapter above, with the methods in a
                // different order. Close comes from onAdDismiss, and failures keep their message.
                InteractionAds.loadUnifiedInterstitial(6, startTime, uuid, adId, FrequencyLimiter.fullScreenPositionId, activity, new InteractionAds.BaseInteractionCallback()
                {
                    @Override
                    public void onAdExposure()
                    {
                        fullScreenCallback.onAdExposure();
                    }

                    @Override
                    public void onAdDismiss()
                    {
                        fullScreenCallback.onAdClose();
                    }

                    @Override
                    public void onAdClicked()
                    {
                        fullScreenCallback.onAdClick();
                    }

                    // Ignored for the same reason as in the source 2 adapter: the full screen
                    // callback has no ready event.
                    @Override
                    public void onVideoReady()
                    {
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        fullScreenCallback.onVideoComplete();
                    }

                    @Override
                    public void onAdFail(String msg)
                    {
                        fullScreenCallback.onAdFail(msg);
                    }
                }, task);
                // FrequencyLimiter's update method is used the same way as the enforce methods of
                // the other sources.
                FrequencyLimiter.updateFullScreenLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // No block above serves this source for this slot.
        skip.proceed();
    }

    public static void loadInteractionWaterfall(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, int width, Activity activity, InteractionAds.BaseInteractionCallback interactionCallback
    )
    {
        // An index past the end returns with no callback. Only a task created below can move the
        // index forward.
        if (intPairList.size() < index + 1) return;
        IntPair intPair = intPairList.get(index);
        FallbackTask task = null;
        if (intPairList.size() > index + 1)
        {
            task = new FallbackTask()
            {
                @Override
                public void proceed()
                {
                    // Goes through loadInteractionAd with index + 1. The width stays the one
                    // chosen in requestInteractionAd.
                    loadInteractionAd(index + 1, intPairList, startTime, uuid, adId, width, activity, interactionCallback);
                }
            };
        }
        // A source that cannot be tried here (not enabled, no position id for this slot, or a spent
        // cap) hands on like a failed one; when it is the last, the request fails.
        FallbackTask skip = task != null ? task : new FallbackTask()
        {
            @Override
            public void proceed()
            {
                // Last source and not triable: the interaction callback gets the failure directly.
                interactionCallback.onAdFail("无法请求到广告源");
            }
        };
        // The interaction branch for source 1 reads the field named rewardRecord. initAdManager
        // loads the interaction limit into it, so the field name does not match its use.
        if (ExposureCaps.enabled && !TextUtils.isEmpty(ExposureCaps.interactionPositionId) && intPair.first == 1)
        {
            int action = ValueUtils.getInt(ExposureCaps.rewardRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 1 is the only interaction loader that takes the width. The other
                // interaction loaders here are called without it.
                InteractionAds.loadExpressInteraction(startTime, uuid, adId, ExposureCaps.interactionPositionId, width, activity, interactionCallback, task);
                ExposureCaps.enforceInteractionLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // Source 2 reads countRecord and calls the unified interstitial loader with 2. Source 6
        // reuses that loader below.
        if (ClickCaps.enabled && !TextUtils.isEmpty(ClickCaps.interactionPositionId) && intPair.first == 2)
        {
            int action = ValueUtils.getInt(ClickCaps.countRecord.split("_")[1], -1);
            if (action != 0)
            {
                InteractionAds.loadUnifiedInterstitial(2, startTime, uuid, adId, ClickCaps.interactionPositionId, activity, interactionCallback, task);
                ClickCaps.enforceInteractionLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // Source 3 reads launchRecord. Sources 4 and 5 have no interaction branch and always skip.
        if (RewardCaps.enabled && !TextUtils.isEmpty(RewardCaps.interactionPositionId) && intPair.first == 3)
        {
            int action = ValueUtils.getInt(RewardCaps.launchRecord.split("_")[1], -1);
            if (action != 0)
            {
                InteractionAds.loadBaiduInterstitial(startTime, uuid, adId, RewardCaps.interactionPositionId, activity, interactionCallback, task);
                RewardCaps.enforceInteractionLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // Source 6 reads interactionLimitRecord and passes 6 to the shared interstitial loader.
        if (FrequencyLimiter.enabled && !TextUtils.isEmpty(FrequencyLimiter.interactionPositionId) && intPair.first == 6)
        {
            int action = ValueUtils.getInt(FrequencyLimiter.interactionLimitRecord.split("_")[1], -1);
            if (action != 0)
            {
                InteractionAds.loadUnifiedInterstitial(6, startTime, uuid, adId, FrequencyLimiter.interactionPositionId, activity, interactionCallback, task);
                FrequencyLimiter.updateInteractionLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // No block above serves this source for this slot.
        skip.proceed();
    }

    public static void loadSplashWaterfall(
            int index, List<IntPair> intPairList, String startTime, String uuid, String adId,
            Activity activity, ViewGroup viewGroup, SplashAdLoader.SplashCallback splashCallback
    )
    {
        // An index past the end returns with no callback. The 12 second timeout set in
        // requestSplashAd still runs.
        if (intPairList.size() < index + 1) return;
        IntPair intPair = intPairList.get(index);
        FallbackTask task = null;
        if (intPairList.size() > index + 1)
        {
            task = new FallbackTask()
            {
                @Override
                public void proceed()
                {
                    // Retries through loadSplashAd with the same container view, so each source
                    // renders into the one view the caller supplied.
                    loadSplashAd(index + 1, intPairList, startTime, uuid, adId, activity, viewGroup, splashCallback);
                }
            };
        }
        // A source that cannot be tried here (not enabled, no position id for this slot, or a spent
        // cap) hands on like a failed one; when it is the last, the request fails.
        FallbackTask skip = task != null ? task : new FallbackTask()
        {
            @Override
            public void proceed()
            {
                // Adds a true entry before the failure callback. When the timeout in
                // requestSplashAd runs, it then finds a finished request and does not report a
                // second failure.
                loadFlags.add(true);
                splashCallback.onAdFail("无法请求到广告源");
            }
        };
        // Source 1 reads quotaRecord for the splash slot.
        if (ExposureCaps.enabled && !TextUtils.isEmpty(ExposureCaps.splashPositionId) && intPair.first == 1)
        {
            int action = ValueUtils.getInt(ExposureCaps.quotaRecord.split("_")[1], -1);
            if (action != 0)
            {
                SplashAdLoader.loadCsjSplash(startTime, uuid, adId, ExposureCaps.splashPositionId, activity, viewGroup, splashCallback, task);
                ExposureCaps.enforceSplashLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (ClickCaps.enabled && !TextUtils.isEmpty(ClickCaps.splashPositionId) && intPair.first == 2)
        {
            // Source 2 reads budgetRecord and passes 2 to the GDT splash loader, which source 6
            // also uses.
            int action = ValueUtils.getInt(ClickCaps.budgetRecord.split("_")[1], -1);
            if (action != 0)
            {
                SplashAdLoader.loadGdtSplash(2, startTime, uuid, adId, ClickCaps.splashPositionId, activity, viewGroup, splashCallback, task);
                ClickCaps.enforceSplashLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (RewardCaps.enabled && !TextUtils.isEmpty(RewardCaps.splashPositionId) && intPair.first == 3)
        {
            // Source 3 reads closeRecord for splash.
            int action = ValueUtils.getInt(RewardCaps.closeRecord.split("_")[1], -1);
            if (action != 0)
            {
                SplashAdLoader.loadBaiduSplash(startTime, uuid, adId, RewardCaps.splashPositionId, activity, viewGroup, splashCallback, task);
                RewardCaps.enforceSplashLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (InstallCaps.enabled && !TextUtils.isEmpty(InstallCaps.splashPositionId) && intPair.first == 4)
        {
            // Source 4 reads loadRecord for splash.
            int action = ValueUtils.getInt(InstallCaps.loadRecord.split("_")[1], -1);
            if (action != 0)
            {
                SplashAdLoader.loadSigmobSplash(startTime, uuid, adId, InstallCaps.splashPositionId, activity, viewGroup, splashCallback, task);
                InstallCaps.enforceSplashLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (DownloadCaps.enabled && !TextUtils.isEmpty(DownloadCaps.splashPositionId) && intPair.first == 5)
        {
            // Only this branch is wrapped. Any exception from the record split, the cast, the
            // loader or the cap update is caught and treated as a skip, so the chain moves on
            // instead of the exception propagating.
            try
            {
                int action = ValueUtils.getInt(DownloadCaps.replayRecord.split("_")[1], -1);
                if (action != 0)
                {
                    // loadKsSplash needs a FragmentActivity. If the caller passed a plain
                    // Activity, the cast throws ClassCastException, and the catch below hands over
                    // to the next source.
                    SplashAdLoader.loadKsSplash(startTime, uuid, adId, DownloadCaps.splashPositionId, (FragmentActivity) activity, viewGroup, splashCallback, task);
                    DownloadCaps.enforceSplashLimit(activity, 1, 0, true);
                }
                else
                {
                    skip.proceed();
                }
            }
            catch (Exception ignored)
            {
                skip.proceed();
            }
            return;
        }
        if (FrequencyLimiter.enabled && !TextUtils.isEmpty(FrequencyLimiter.splashPositionId) && intPair.first == 6)
        {
            // Source 6 reads splashLimitRecord and passes 6 to the same splash loader that source
            // 2 uses.
            int action = ValueUtils.getInt(FrequencyLimiter.splashLimitRecord.split("_")[1], -1);
            if (action != 0)
            {
                SplashAdLoader.loadGdtSplash(6, startTime, uuid, adId, FrequencyLimiter.splashPositionId, activity, viewGroup, splashCallback, task);
                FrequencyLimiter.updateSplashLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // No block above serves this source for this slot.
        skip.proceed();
    }

    public static void loadDrawWaterfall(
            int index, List<IntPair> intPairList, String startTime, int width, String uuid,
            String adId, Activity activity, ViewGroup viewGroup, DrawFeedAdLoader.ExpressAdCallback expressAdCallback
    )
    {
        // An index past the end returns silently, like the other waterfalls.
        if (intPairList.size() < index + 1) return;
        IntPair intPair = intPairList.get(index);
        FallbackTask task = null;
        if (intPairList.size() > index + 1)
        {
            task = new FallbackTask()
            {
                @Override
                public void proceed()
                {
                    // Goes through loadDrawAd with index + 1. The width and container are kept
                    // from the original request.
                    loadDrawAd(index + 1, intPairList, startTime, width, uuid, adId, activity, viewGroup, expressAdCallback);
                }
            };
        }
        // A source that cannot be tried here (not enabled, no position id for this slot, or a spent
        // cap) hands on like a failed one; when it is the last, the request fails.
        FallbackTask skip = task != null ? task : new FallbackTask()
        {
            @Override
            public void proceed()
            {
                // Last source and not triable: the draw callback gets the failure directly.
                expressAdCallback.onAdFail("无法请求到广告源");
            }
        };
        // The draw slot has branches only for sources 1, 2 and 5. Any other source number in the
        // list always ends in skip.
        if (ExposureCaps.enabled && !TextUtils.isEmpty(ExposureCaps.drawPositionId) && intPair.first == 1)
        {
            int action = ValueUtils.getInt(ExposureCaps.weekRecord.split("_")[1], -1);
            if (action != 0)
            {
                DrawFeedAdLoader.loadExpressDrawAd(startTime, width, uuid, adId, ExposureCaps.drawPositionId, activity, viewGroup, expressAdCallback, task);
                ExposureCaps.enforceDrawLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (ClickCaps.enabled && !TextUtils.isEmpty(ClickCaps.drawPositionId) && intPair.first == 2)
        {
            int action = ValueUtils.getInt(ClickCaps.dayRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 2 reads dayRecord. Unlike its other slots, the draw loader takes no
                // source number argument.
                DrawFeedAdLoader.loadGdtDrawAd(startTime, width, uuid, adId, ClickCaps.drawPositionId, activity, viewGroup, expressAdCallback, task);
                ClickCaps.enforceDrawLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (DownloadCaps.enabled && !TextUtils.isEmpty(DownloadCaps.drawPositionId) && intPair.first == 5)
        {
            int action = ValueUtils.getInt(DownloadCaps.playRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 5 reads playRecord for draw.
                DrawFeedAdLoader.loadKsDrawAd(startTime, width, uuid, adId, DownloadCaps.drawPositionId, activity, viewGroup, expressAdCallback, task);
                DownloadCaps.enforceDrawLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }

        // No block above serves this source for this slot.
        skip.proceed();
    }

    public static void loadNativeWaterfall(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, int width, int height, Activity activity, ViewGroup viewGroup,
            NativeAdLoader.BaseAdListener nativeAdListener
    )
    {
        // An index past the end returns without calling the listener.
        if (intPairList.size() < index + 1) return;
        IntPair intPair = intPairList.get(index);
        FallbackTask task = null;
        if (intPairList.size() > index + 1)
        {
            task = new FallbackTask()
            {
                @Override
                public void proceed()
                {
                    // Retries through loadNativeAd. Width and height are the values already
                    // defaulted in requestNativeAd.
                    loadNativeAd(index + 1, intPairList, startTime, uuid, adId, width, height, activity, viewGroup, nativeAdListener);
                }
            };
        }
        // A source that cannot be tried here (not enabled, no position id for this slot, or a spent
        // cap) hands on like a failed one; when it is the last, the request fails.
        FallbackTask skip = task != null ? task : new FallbackTask()
        {
            @Override
            public void proceed()
            {
                // Last source and not triable: the native listener gets the failure directly.
                nativeAdListener.onAdFail("无法请求到广告源");
            }
        };
        // Native branches exist for sources 1, 2, 3, 5 and 6. Source 4 always skips. Source 1
        // reads tapRecord.
        if (ExposureCaps.enabled && !TextUtils.isEmpty(ExposureCaps.nativePositionId) && intPair.first == 1)
        {
            int action = ValueUtils.getInt(ExposureCaps.tapRecord.split("_")[1], -1);
            if (action != 0)
            {
                NativeAdLoader.loadToutiaoAd(startTime, uuid, adId, ExposureCaps.nativePositionId, width, height, activity, viewGroup, nativeAdListener, task);
                ExposureCaps.enforceNativeLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (ClickCaps.enabled && !TextUtils.isEmpty(ClickCaps.nativePositionId) && intPair.first == 2)
        {
            int action = ValueUtils.getInt(ClickCaps.windowRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 2 reads windowRecord and calls loadQqAd with 2. Source 6 calls the same
                // loader with 6.
                NativeAdLoader.loadQqAd(2, startTime, uuid, adId, ClickCaps.nativePositionId, width, height, activity, viewGroup, nativeAdListener, task);
                ClickCaps.enforceNativeLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (RewardCaps.enabled && !TextUtils.isEmpty(RewardCaps.nativePositionId) && intPair.first == 3)
        {
            int action = ValueUtils.getInt(RewardCaps.openRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 3 reads openRecord for native.
                NativeAdLoader.loadBaiduAd(startTime, uuid, adId, RewardCaps.nativePositionId, width, height, activity, viewGroup, nativeAdListener, task);
                RewardCaps.enforceNativeLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (DownloadCaps.enabled && !TextUtils.isEmpty(DownloadCaps.nativePositionId) && intPair.first == 5)
        {
            int action = ValueUtils.getInt(DownloadCaps.skipRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 5 reads skipRecord for native.
                NativeAdLoader.loadKsAd(startTime, uuid, adId, DownloadCaps.nativePositionId, width, height, activity, viewGroup, nativeAdListener, task);
                DownloadCaps.enforceNativeLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (FrequencyLimiter.enabled && !TextUtils.isEmpty(FrequencyLimiter.nativePositionId) && intPair.first == 6)
        {
            int action = ValueUtils.getInt(FrequencyLimiter.nativeLimitRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 6 reads nativeLimitRecord and shares the loader with source 2.
                NativeAdLoader.loadQqAd(6, startTime, uuid, adId, FrequencyLimiter.nativePositionId, width, height, activity, viewGroup, nativeAdListener, task);
                FrequencyLimiter.updateNativeLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }

        // No block above serves this source for this slot.
        skip.proceed();
    }

    public static void loadBannerWaterfall(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, int width, Activity activity, ViewGroup viewGroup,
            BannerAdLoader.BannerCallbackAdapter bannerCallbackAdapter
    )
    {
        // An index past the end returns without calling the adapter.
        if (intPairList.size() < index + 1) return;
        IntPair intPair = intPairList.get(index);
        FallbackTask task = null;
        if (intPairList.size() > index + 1)
        {
            task = new FallbackTask()
            {
                @Override
                public void proceed()
                {
                    // Retries through loadBannerAd with the width chosen in requestBannerAd.
                    loadBannerAd(index + 1, intPairList, startTime, uuid, adId, width, activity, viewGroup, bannerCallbackAdapter);
                }
            };
        }
        // A source that cannot be tried here (not enabled, no position id for this slot, or a spent
        // cap) hands on like a failed one; when it is the last, the request fails.
        FallbackTask skip = task != null ? task : new FallbackTask()
        {
            @Override
            public void proceed()
            {
                // Last source and not triable: the banner adapter gets the failure directly.
                bannerCallbackAdapter.onAdFail("无法请求到广告源");
            }
        };
        // Banner branches exist for sources 1, 2, 3 and 6. Sources 4 and 5 always skip. Source 1
        // reads slotRecord and is the only banner loader that takes the width.
        if (ExposureCaps.enabled && !TextUtils.isEmpty(ExposureCaps.bannerPositionId) && intPair.first == 1)
        {
            int action = ValueUtils.getInt(ExposureCaps.slotRecord.split("_")[1], -1);
            if (action != 0)
            {
                BannerAdLoader.loadBannerAd(startTime, uuid, adId, ExposureCaps.bannerPositionId, width, activity, viewGroup, bannerCallbackAdapter, task);
                ExposureCaps.enforceBannerLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (ClickCaps.enabled && !TextUtils.isEmpty(ClickCaps.bannerPositionId) && intPair.first == 2)
        {
            int action = ValueUtils.getInt(ClickCaps.sessionRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 2 reads sessionRecord and calls the unified banner loader with 2. Source
                // 6 calls the same loader with 6.
                BannerAdLoader.loadUnifiedBannerAd(2, startTime, uuid, adId, ClickCaps.bannerPositionId, activity, viewGroup, bannerCallbackAdapter, task);
                ClickCaps.enforceBannerLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (RewardCaps.enabled && !TextUtils.isEmpty(RewardCaps.bannerPositionId) && intPair.first == 3)
        {
            int action = ValueUtils.getInt(RewardCaps.installRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 3 reads installRecord for banner.
                BannerAdLoader.loadBaiduBannerAd(startTime, uuid, adId, RewardCaps.bannerPositionId, activity, viewGroup, bannerCallbackAdapter, task);
                RewardCaps.enforceBannerLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        if (FrequencyLimiter.enabled && !TextUtils.isEmpty(FrequencyLimiter.bannerPositionId) && intPair.first == 6)
        {
            int action = ValueUtils.getInt(FrequencyLimiter.bannerLimitRecord.split("_")[1], -1);
            if (action != 0)
            {
                // Source 6 reads bannerLimitRecord.
                BannerAdLoader.loadUnifiedBannerAd(6, startTime, uuid, adId, FrequencyLimiter.bannerPositionId, activity, viewGroup, bannerCallbackAdapter, task);
                FrequencyLimiter.updateBannerLimit(activity, 1, 0, true);
            }
            else
            {
                skip.proceed();
            }
            return;
        }
        // No block above serves this source for this slot.
        skip.proceed();
    }

    /**
     * Frees the feed ads that NativeAdLoader keeps. The four methods that follow each forward one
     * call to the loader class that owns those ads.
     */
    public static void releaseFeedAds()
    {
        NativeAdLoader.releaseAds();
    }

    /**
     * Shows the reward video that RewardVideoManager keeps after a successful load. Showing
     * depends on that stored ad, so a load must have succeeded first.
     */
    public static void showPendingRewardVideoAd(Activity activity)
    {
        RewardVideoManager.showPendingAd(activity);
    }

    public static void destroyBannerAds()
    {
        BannerAdLoader.destroyAllAds();
    }

    public static void destroyInteractionAds()
    {
        InteractionAds.destroyAll();
    }

    public static void clearRewardVideoAds()
    {
        RewardVideoManager.clearAds();
    }

    /**
     * Reads the enabled flags as they stand. Only after initAdManager's response have they been
     * derived from the app ids, so calling this earlier starts SDKs by whatever values the flags
     * hold.
     */
    public static void initAdSdks(Context context)
    {
        if (ExposureCaps.enabled)
        {
            initTtSdk(context);
        }
        // Sources 2 and 6 share one SDK. It is started with ClickCaps.appId when either
        // source is enabled.
        if (ClickCaps.enabled || FrequencyLimiter.enabled)
        {
            initGdtSdk(context);
        }
        // Source 3 is set up by registering its app id; there is no separate start call.
        if (RewardCaps.enabled)
        {
            initBaiduSdk(context);
        }
        // Source 4 needs both an app id and a key, which are taken from one configured string.
        if (InstallCaps.enabled)
        {
            initSigmobSdk(context);
        }
        if (DownloadCaps.enabled)
        {
            initKsSdk(context);
        }
    }

    /**
     * Only forwards to initAdSdks. initAdManager calls it after the ids are set, because every
     * init reads the appId fields.
     */
    public static void initSdks(Context context)
    {
        initAdSdks(context);
    }

    /**
     * Uses ExposureCaps.appId and the app's display name from AppUtils. The builder options are
     * passed to TTAdSdk.init as written.
     */
    public static void initTtSdk(Context context)
    {
        String mTTAppName = AppUtils.getAppName(context);
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(ExposureCaps.appId).useTextureView(true).appName(mTTAppName).titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(false).directDownloadNetworkType(4, 3).supportMultiProcess(false).needClearTaskReset().build());
    }

    public static void initGdtSdk(Context context)
    {
        GDTADManager.getInstance().initWith(context, ClickCaps.appId);
    }

    public static void initBaiduSdk(Context context)
    {
        // Registers RewardCaps.appId as the app sid on the SDK's AdView class.
        AdView.setAppSid(context, RewardCaps.appId);
    }

    public static void initSigmobSdk(Context context)
    {
        WindAds mWindAds = WindAds.sharedAds();
        String mWindAppId = "";
        String mWindAppKey = "";
        // The configured id holds app id and app key joined by "_".
        String[] mWindInfo = InstallCaps.appId.split("_");
        // Splits the configured string on "_". For example, "abc_def" gives app id abc and key
        // def, parts after the second are ignored, and with no "_" only the id is set.
        for (int i = 0; i < mWindInfo.length; i++)
        {
            if (i == 0) mWindAppId = mWindInfo[i];
            if (i == 1) mWindAppKey = mWindInfo[i];
        }
        WindAdOptions options = new WindAdOptions(mWindAppId, mWindAppKey);
        mWindAds.startWithOptions(context, options);
    }

    public static void initKsSdk(Context context)
    {
        // Builds the SDK config from DownloadCaps.appId and starts the SDK with it.
        SdkConfig ksAdSdkConfig = new SdkConfig.Builder().appId(DownloadCaps.appId).appName("").showNotification(true).debug(false).build();
        KsAdSDK.init(context, ksAdSdkConfig);
    }

    /**
     * Entry point for index 0 and the target of each FallbackTask. It only forwards to
     * loadSplashWaterfall.
     */
    public static void loadSplashAd(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, Activity activity, ViewGroup viewGroup, SplashAdLoader.SplashCallback splashCallback
    )
    {
        loadSplashWaterfall(index, intPairList, startTime, uuid, adId, activity, viewGroup, splashCallback);
    }

    /**
     * Same role as loadSplashAd for the draw slot. FallbackTask instances in loadDrawWaterfall
     * call it with index + 1.
     */
    public static void loadDrawAd(
            int index, List<IntPair> intPairList, String startTime, int width, String uuid,
            String adId, Activity activity, ViewGroup viewGroup, DrawFeedAdLoader.ExpressAdCallback expressAdCallback
    )
    {
        loadDrawWaterfall(index, intPairList, startTime, width, uuid, adId, activity, viewGroup, expressAdCallback);
    }

    /**
     * Entry point and retry target for the native slot. It passes width and height through
     * unchanged.
     */
    public static void loadNativeAd(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, int width, int height, Activity activity, ViewGroup viewGroup,
            NativeAdLoader.BaseAdListener nativeAdListener
    )
    {
        loadNativeWaterfall(index, intPairList, startTime, uuid, adId, width, height, activity, viewGroup, nativeAdListener);
    }

    /**
     * Entry point and retry target for the banner slot.
     */
    public static void loadBannerAd(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, int width, Activity activity, ViewGroup viewGroup,
            BannerAdLoader.BannerCallbackAdapter bannerCallbackAdapter
    )
    {
        loadBannerWaterfall(index, intPairList, startTime, uuid, adId, width, activity, viewGroup, bannerCallbackAdapter);
    }

    /**
     * Entry point and retry target for the interaction slot.
     */
    public static void loadInteractionAd(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, int width, Activity activity, InteractionAds.BaseInteractionCallback interactionCallback
    )
    {
        loadInteractionWaterfall(index, intPairList, startTime, uuid, adId, width, activity, interactionCallback);
    }

    /**
     * Entry point and retry target for the full screen video slot.
     */
    public static void loadFullScreenAd(
            int index, List<IntPair> intPairList, String startTime, String uuid,
            String adId, AdManager.Orientation orientation, Activity activity,
            FullScreenAds.SimpleAdCallback fullScreenCallback
    )
    {
        loadFullScreenWaterfall(index, intPairList, startTime, uuid, adId, orientation, activity, fullScreenCallback);
    }

    /**
     * Callers pass a fresh empty list, and the ordering logic in configurePositions relies on
     * that: a non-empty list is treated as already holding the rotated first source.
     */
    public static void buildPositionList(
            String slot, Activity activity, HashMap oMap,
            List<IntPair> intPairList
    )
    {
        configurePositions(slot, activity, oMap, intPairList);
    }

    // Stores the position settings of every source for the slot and fills intPairList with the sources in the order they are tried.
    public static void configurePositions(
            String slot, Activity activity, HashMap oMap, List<IntPair> intPairList
    )
    {
        // Collects one pair per non-empty position set, in server order. Sorting happens after the
        // loop.
        List<IntPair> intPairs = new ArrayList<>();
        // A missing positionSetList gives an empty list. intPairList then stays empty, and each
        // request method reports that as a failure.
        List<Map<String, Object>> positionSetList = ValueUtils.getValue(oMap.get("positionSetList"), new ArrayList<Map<String, Object>>());
        for (Map<String, Object> positionSet : positionSetList)
        {
            int sdkId = ValueUtils.getInt(positionSet.get("sdkId"));
            // An empty position map adds no pair to the order, but its sdkId still goes through
            // the switch below.
            if (positionSet.size() > 0) intPairs.add(new IntPair(sdkId, ValueUtils.getInt(positionSet.get("callbackPriority"))));
            // Each case writes only the fields for the current slot. A slot name with no case here
            // also has no branch in that slot's waterfall, so the source stays in the order but is
            // always skipped. Any unlisted sdkId is kept and skipped the same way.
            switch (sdkId)
            {
                // Source 1 handles all seven slot names.
                case 1:
                {
                    switch (slot)
                    {
                        case "splash":
                        {
                            ExposureCaps.splashEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            // This is the position id the splash waterfall checks before trying
                            // source 1. An empty id makes the waterfall skip the source.
                            ExposureCaps.splashPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            // period arrives in seconds and is multiplied by 1000 to get
                            // milliseconds; for example, 3600 becomes 3,600,000. A missing period
                            // gives 0L. The server limit is passed with false, while the
                            // waterfalls call this method with 1, 0 and true.
                            ExposureCaps.enforceSplashLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "draw":
                        {
                            ExposureCaps.drawEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            // Every case that follows writes its slot's position id and passes
                            // limit and period the same way: seconds times 1000, with false.
                            ExposureCaps.drawPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ExposureCaps.enforceDrawLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "native":
                        {
                            ExposureCaps.nativeEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ExposureCaps.nativePositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ExposureCaps.enforceNativeLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "banner":
                        {
                            ExposureCaps.bannerEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ExposureCaps.bannerPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ExposureCaps.enforceBannerLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "interaction":
                        {
                            ExposureCaps.interactionEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ExposureCaps.interactionPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ExposureCaps.enforceInteractionLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "fullScreenVideo":
                        {
                            ExposureCaps.fullScreenEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ExposureCaps.fullScreenPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ExposureCaps.enforceFullScreenLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "rewardVideo":
                        {
                            ExposureCaps.rewardEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ExposureCaps.rewardPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ExposureCaps.enforceRewardLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                    }
                    break;
                }
                // Source 2 also handles all seven slot names, and its limits go to ClickCaps.
                case 2:
                {
                    switch (slot)
                    {
                        case "splash":
                        {
                            ClickCaps.splashEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ClickCaps.splashPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ClickCaps.enforceSplashLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "draw":
                        {
                            ClickCaps.drawEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ClickCaps.drawPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ClickCaps.enforceDrawLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "native":
                        {
                            ClickCaps.nativeEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ClickCaps.nativePositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ClickCaps.enforceNativeLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "banner":
                        {
                            ClickCaps.bannerEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ClickCaps.bannerPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ClickCaps.enforceBannerLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "interaction":
                        {
                            ClickCaps.interactionEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ClickCaps.interactionPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ClickCaps.enforceInteractionLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "fullScreenVideo":
                        {
                            ClickCaps.interactionEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            // fullScreenPositionId is the field the full screen waterfall checks
                            // for source 2.
                            ClickCaps.fullScreenPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ClickCaps.enforceFullScreenLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "rewardVideo":
                        {
                            ClickCaps.rewardEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            ClickCaps.rewardPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            ClickCaps.enforceRewardLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                    }
                    break;
                }
                // Source 3 has no draw or fullScreenVideo case, matching the waterfalls, which
                // have no branch for it in those slots.
                case 3:
                {
                    switch (slot)
                    {
                        case "splash":
                        {
                            RewardCaps.splashEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            RewardCaps.splashPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            RewardCaps.enforceSplashLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "interaction":
                        {
                            RewardCaps.interactionEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            RewardCaps.interactionPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            RewardCaps.enforceInteractionLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "native":
                        {
                            RewardCaps.nativeEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            RewardCaps.nativePositionId = ValueUtils.getString(positionSet.get("positionId"));
                            RewardCaps.enforceNativeLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "banner":
                        {
                            RewardCaps.bannerEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            RewardCaps.bannerPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            RewardCaps.enforceBannerLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "rewardVideo":
                        {
                            RewardCaps.rewardEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            RewardCaps.rewardPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            RewardCaps.enforceRewardLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                    }
                    break;
                }
                // Source 4 has cases only for splash, fullScreenVideo and rewardVideo.
                case 4:
                {
                    switch (slot)
                    {
                        case "splash":
                        {
                            InstallCaps.splashEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            InstallCaps.splashPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            InstallCaps.enforceSplashLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "fullScreenVideo":
                        {
                            InstallCaps.fullScreenEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            InstallCaps.fullScreenPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            InstallCaps.enforceFullScreenLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "rewardVideo":
                        {
                            InstallCaps.rewardEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            InstallCaps.rewardPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            InstallCaps.enforceRewardLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                    }
                    break;
                }
                // Source 5 has no banner or interaction case.
                case 5:
                {
                    switch (slot)
                    {
                        case "splash":
                        {
                            DownloadCaps.splashEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            DownloadCaps.splashPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            DownloadCaps.enforceSplashLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "native":
                        {
                            DownloadCaps.nativeEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            DownloadCaps.nativePositionId = ValueUtils.getString(positionSet.get("positionId"));
                            DownloadCaps.enforceNativeLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "rewardVideo":
                        {
                            DownloadCaps.rewardEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            DownloadCaps.rewardPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            DownloadCaps.enforceRewardLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "fullScreenVideo":
                        {
                            DownloadCaps.fullScreenEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            DownloadCaps.fullScreenPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            DownloadCaps.enforceFullScreenLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "draw":
                        {
                            DownloadCaps.drawEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            DownloadCaps.drawPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            DownloadCaps.enforceDrawLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                    }
                    break;
                }
                // Source 6 has no draw case. Its limits go through FrequencyLimiter's update
                // methods.
                case 6:
                {
                    switch (slot)
                    {
                        case "interaction":
                        {
                            FrequencyLimiter.interactionEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            FrequencyLimiter.interactionPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            FrequencyLimiter.updateInteractionLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "splash":
                        {
                            FrequencyLimiter.splashEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            FrequencyLimiter.splashPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            FrequencyLimiter.updateSplashLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "banner":
                        {
                            FrequencyLimiter.bannerEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            FrequencyLimiter.bannerPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            FrequencyLimiter.updateBannerLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "native":
                        {
                            FrequencyLimiter.nativeEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            FrequencyLimiter.nativePositionId = ValueUtils.getString(positionSet.get("positionId"));
                            FrequencyLimiter.updateNativeLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "rewardVideo":
                        {
                            FrequencyLimiter.rewardEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            FrequencyLimiter.rewardPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            FrequencyLimiter.updateRewardLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                        case "fullScreenVideo":
                        {
                            FrequencyLimiter.interactionEnabled = ValueUtils.getBoolean(positionSet.get("callbackSwitch"));
                            // fullScreenPositionId is what the full screen waterfall checks for
                            // source 6.
                            FrequencyLimiter.fullScreenPositionId = ValueUtils.getString(positionSet.get("positionId"));
                            FrequencyLimiter.updateFullScreenLimit(activity, ValueUtils.getInt(positionSet.get("limit")), ValueUtils.getLong(positionSet.get("period"),0L) * 1000, false);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // With no pairs, intPairList is left as it came in, which for every caller here is empty.
        if (intPairs.size() > 0)
        {
            // A missing sdkCallType defaults to 1, which keeps plain priority order. Only 2 turns
            // on rotation.
            int sdkCallType = ValueUtils.getInt(oMap.get("sdkCallType"), 1);
            // Highest callback priority first.
            Collections.sort(intPairs, new Comparator<IntPair>()
            {
                @Override
                public int compare(IntPair p0, IntPair p1)
                {
                    // Higher priority sorts first. For example, priorities 10, 30 and 20 sort to
                    // 30, 20, 10. Collections.sort is stable, so equal priorities keep their
                    // server order.
                    return p1.second - p0.second;
                }
            });
            // Call type 2 rotates the first source: the one after the last stored source starts this time.
            if (sdkCallType == 2)
            {
                // The stored value has the form slot_source_priority and was written by an earlier
                // call for the same slot.
                String positionPriority = AdLimitStore.getAdPriority(activity, slot);
                boolean outPriority = true;
                if (!TextUtils.isEmpty(positionPriority))
                {
                    for (int i = 0; i < intPairs.size(); i++)
                    {
                        IntPair intPair = intPairs.get(i);
                        // Example: sorted (1,30), (2,20), (5,10) with "splash_2_20" stored. The
                        // match is at index 1, so (5,10) is stored and becomes the first entry.
                        if (positionPriority.equals(slot + "_" + intPair.first + "_" + intPair.second))
                        {
                            int next = i + 1;
                            // If the match is the last source, nothing is added here, and the
                            // block below starts again from the first source.
                            if (next < intPairs.size())
                            {
                                IntPair recursion = intPairs.get(next);
                                AdLimitStore.setAdPriority(activity, slot + "_" + recursion.first + "_" + recursion.second, slot);
                                intPairList.add(recursion);
                                outPriority = false;
                            }
                        }
                    }
                }
                // Reached when nothing is stored, nothing matches, or the match was the last
                // source. The first source is recorded and the plain order is used, so the next
                // call starts with the second source.
                if (outPriority)
                {
                    IntPair pair = intPairs.get(0);
                    AdLimitStore.setAdPriority(activity, slot + "_" + pair.first + "_" + pair.second, slot);
                }
            }
            if (intPairList.size() > 0)
            {
                // Adds every sorted pair except the rotated first one. In the example the final
                // order is (5,10), (1,30), (2,20): the rotated source first, then the rest by
                // priority.
                List<IntPair> recursion = new ArrayList<>();
                for (IntPair intPair : intPairList)
                {
                    for (IntPair pair : intPairs)
                    {
                        // Pairs are compared by both number and priority. A duplicate of the
                        // rotated pair in the server list is therefore dropped as well.
                        if (intPair.first != pair.first || intPair.second != pair.second) recursion.add(pair);
                    }
                }
                intPairList.addAll(recursion);
            }
            else
            {
                // No rotation applied, so the full priority order is used as is.
                intPairList.addAll(intPairs);
            }
        }
    }

    public static void initAdManager(Context context, String appId)
    {
        // The client is set up before the request on the next lines, which uses it.
        ApiClient.initClient(context);
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                // Code 1 is the only success case. Any other code logs the server message and
                // shows it as a toast, and no ids are set.
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    // The data field is decrypted with AesCrypto and then parsed as a JSON object
                    // into a map.
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    // If init is false, no app ids or enabled flags are written and no SDK is
                    // started, so the values from any earlier call remain.
                    boolean init = ValueUtils.getBoolean(map.get("init"));
                    if (init)
                    {
                        // The ids are keyed by source number as a string. Key 99 goes to
                        // FrequencyConfig, which no waterfall here tries.
                        Map<String, Object> thirdIdMap = ValueUtils.getValue(map.get("thirdIdMap"), new HashMap<String, Object>());
                        ExposureCaps.appId = ValueUtils.getString(thirdIdMap.get("1"));
                        ClickCaps.appId = ValueUtils.getString(thirdIdMap.get("2"));
                        RewardCaps.appId = ValueUtils.getString(thirdIdMap.get("3"));
                        InstallCaps.appId = ValueUtils.getString(thirdIdMap.get("4"));
                        DownloadCaps.appId = ValueUtils.getString(thirdIdMap.get("5"));
                        FrequencyLimiter.appId = ValueUtils.getString(thirdIdMap.get("6"));
                        FrequencyConfig.appId = ValueUtils.getString(thirdIdMap.get("99"));
                        // A source counts as enabled exactly when its id is non-empty. Every
                        // waterfall branch and initAdSdks checks this flag.
                        ExposureCaps.enabled = !ExposureCaps.appId.isEmpty();
                        ClickCaps.enabled = !ClickCaps.appId.isEmpty();
                        RewardCaps.enabled = !RewardCaps.appId.isEmpty();
                        InstallCaps.enabled = !InstallCaps.appId.isEmpty();
                        DownloadCaps.enabled = !DownloadCaps.appId.isEmpty();
                        FrequencyLimiter.enabled = !FrequencyLimiter.appId.isEmpty();
                        FrequencyConfig.enabled = !FrequencyConfig.appId.isEmpty();
                        // Runs only after all ids and flags are written, because each SDK init
                        // reads its appId field.
                        initSdks(context);
                    }
                }
                else
                {
                    Log.e("AdManagerHolder", "init_onResponse_" + ValueUtils.getString(oMap.get("msg")));
                    TToast.show(context, ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                Log.e("AdManagerHolder", "init_onFailure_" + msg);
                TToast.show(context, msg);
            }
        };
        // The appId passed by the caller goes into the query as given.
        String url = "/sets/init?appId=" + appId;
        ApiClient.get(context, apiCallback, url);
        // The limit records are read right after the request is issued and do not depend on its
        // response. Each waterfall branch later parses the second "_" part of one of these fields.
        // This list is the only mapping from slot and source to record field.
        ExposureCaps.quotaRecord = AdLimitStore.getCsjSplashLimit(context);
        ClickCaps.budgetRecord = AdLimitStore.getGdtSplashLimit(context);
        RewardCaps.closeRecord = AdLimitStore.getBdSplashLimit(context);
        InstallCaps.loadRecord = AdLimitStore.getSigMobSplashLimit(context);
        DownloadCaps.replayRecord = AdLimitStore.getKsSplashLimit(context);
        FrequencyLimiter.splashLimitRecord = AdLimitStore.getGdt2SplashLimit(context);
        FrequencyConfig.splashLimitRecord = AdLimitStore.getZkSplashLimit(context);
        ExposureCaps.rewardRecord = AdLimitStore.getCsjInteractionLimit(context);
        ClickCaps.countRecord = AdLimitStore.getGdtInteractionLimit(context);
        RewardCaps.launchRecord = AdLimitStore.getBdInteractionLimit(context);
        FrequencyLimiter.interactionLimitRecord = AdLimitStore.getGdt2InteractionLimit(context);
        FrequencyConfig.interactionLimitRecord = AdLimitStore.getZkInteractionLimit(context);
        ExposureCaps.slotRecord = AdLimitStore.getCsjBannerLimit(context);
        ClickCaps.sessionRecord = AdLimitStore.getGdtBannerLimit(context);
        RewardCaps.installRecord = AdLimitStore.getBdBannerLimit(context);
        FrequencyLimiter.bannerLimitRecord = AdLimitStore.getGdt2BannerLimit(context);
        ExposureCaps.tapRecord = AdLimitStore.getCsjNativeLimit(context);
        ClickCaps.windowRecord = AdLimitStore.getGdtNativeLimit(context);
        RewardCaps.openRecord = AdLimitStore.getBdNativeLimit(context);
        DownloadCaps.skipRecord = AdLimitStore.getKsNativeLimit(context);
        FrequencyLimiter.nativeLimitRecord = AdLimitStore.getGdt2NativeLimit(context);
        ExposureCaps.updateRecord = AdLimitStore.getCsjRewardVideoLimit(context);
        ClickCaps.burstRecord = AdLimitStore.getGdtRewardVideoLimit(context);
        RewardCaps.swipeRecord = AdLimitStore.getBdRewardVideoLimit(context);
        InstallCaps.fetchRecord = AdLimitStore.getSigMobRewardVideoLimit(context);
        DownloadCaps.muteRecord = AdLimitStore.getKsRewardVideoLimit(context);
        FrequencyLimiter.rewardLimitRecord = AdLimitStore.getGdt2RewardVideoLimit(context);
        FrequencyConfig.rewardLimitRecord = AdLimitStore.getZkRewardVideoLimit(context);
        ExposureCaps.viewRecord = AdLimitStore.getCsjFullScreenVideoLimit(context);
        ClickCaps.hourRecord = AdLimitStore.getGdtFullScreenVideoLimit(context);
        InstallCaps.retryRecord = AdLimitStore.getSigMobFullScreenVideoLimit(context);
        DownloadCaps.pauseRecord = AdLimitStore.getKsFullScreenVideoLimit(context);
        FrequencyLimiter.fullScreenLimitRecord = AdLimitStore.getGdt2FullScreenVideoLimit(context);
        ExposureCaps.weekRecord = AdLimitStore.getCsjDrawFeedLimit(context);
        ClickCaps.dayRecord = AdLimitStore.getGdtDrawFeedLimit(context);
        DownloadCaps.playRecord = AdLimitStore.getKsDrawFeedLimit(context);
    }

    public static void requestSplashAd(
            String adId, String reqId, String funType, Activity activity, ViewGroup viewGroup,
            SplashAdLoader.SplashCallback splashCallback
    )
    {
        // Starts every splash request with an empty list, which the timeout below reads.
        loadFlags.clear();
        // Start time of the config request. The callback subtracts it to measure how long the
        // request took.
        Date date = new Date();
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                // Elapsed milliseconds as text; for example, a 230 ms round trip gives "230". Each
                // source loader receives this value.
                String startTime = Long.toString((new Date()).getTime() - date.getTime());
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    // A missing or false channelStatus ends the request with a failure. A true
                    // entry is added first so the timeout does not report again.
                    boolean status = ValueUtils.getBoolean(map.get("channelStatus"));
                    if (!status)
                    {
                        loadFlags.add(true);
                        splashCallback.onAdFail("无法请求到广告源");
                    }
                    else
                    {
                        List<IntPair> intPairList = new ArrayList<>();
                        // Fills intPairList in the order the sources will be tried and stores each
                        // source's splash position id and limits.
                        buildPositionList("splash", activity, map, intPairList);
                        if (intPairList.size() == 0)
                        {
                            loadFlags.add(true);
                            splashCallback.onAdFail("无法请求到广告源");
                        }
                        else
                        {
                            // Resets the three splash report flags before index 0, so the flags of
                            // an earlier request do not carry into this one.
                            SplashAdLoader.reportFlags = new boolean[]{false, false, false};
                            // Random UUID with its hyphens removed: 32 hex characters, shared by
                            // every source tried for this request.
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            loadSplashAd(0, intPairList, startTime, uuid, adId, activity, viewGroup, splashCallback);
                        }
                    }
                }
                else
                {
                    // A non-success code shows the server message and passes it to the callback,
                    // after marking the request finished.
                    TToast.show(activity, ValueUtils.getString(oMap.get("msg")));
                    loadFlags.add(true);
                    splashCallback.onAdFail(ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                // Network errors pass a fixed message instead of the error text. The true entry
                // keeps the timeout from also firing.
                loadFlags.add(true);
                splashCallback.onAdFail("网络错误");
            }
        };
        // adId, reqId and funType go into the query as given, with os fixed to 1. The same query
        // shape is used by every request method below.
        ApiClient.get(activity, apiCallback, "/sets/v1/position?positionId=" + adId + "&os=1&channelNum=" + reqId + "&channelVersion=" + funType);
        try
        {
            // Reports a timeout when the request has neither loaded nor failed within 12 seconds.
            (new Handler()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean flag = false;
                    // If no entry of loadFlags is true after 12000 ms, failure is reported, and
                    // an empty list always counts as no entry true.
                    for (Boolean loadFlag : loadFlags)
                    {
                        if (loadFlag)
                        {
                            flag = true;
                            break;
                        }
                    }
                    // The timeout runs whether or not a source is still loading, so a load slower
                    // than 12 seconds gets this failure even if it succeeds later.
                    if (!flag) splashCallback.onAdFail("请求超时");
                }
            }, 12000L);
        }
        catch (Exception ex)
        {
            Log.e("AdManagerHolder", "loadSplashAd_" + "12000毫秒超时_" + ex.getMessage());
        }

    }

    /**
     * Read by the splash timeout and cleared at each splash request; a source that loads and a
     * failure of the request each add an entry.
     */
    public static List<Boolean> loadFlags = new ArrayList<>();

    /**
     * Same flow as requestSplashAd, but without loadFlags or a timeout, so failures reach the
     * callback only from the server reply or the waterfall.
     */
    public static void requestDrawAd(
            String adId, String reqId, String funType, int width, Activity activity,
            ViewGroup viewGroup, DrawFeedAdLoader.ExpressAdCallback expressAdCallback
    )
    {
        Date date = new Date();
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                // Elapsed time of the config request in milliseconds, passed on as startTime.
                String startTime = Long.toString((new Date()).getTime() - date.getTime());
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    boolean status = ValueUtils.getBoolean(map.get("channelStatus"));
                    if (!status)
                    {
                        expressAdCallback.onAdFail("无法请求到广告源");
                    }
                    else
                    {
                        List<IntPair> intPairList = new ArrayList<>();
                        buildPositionList("draw", activity, map, intPairList);
                        if (intPairList.size() == 0)
                        {
                            expressAdCallback.onAdFail("无法请求到广告源");
                        }
                        else
                        {
                            // Resets the draw loader's three report flags before the first source
                            // is tried.
                            DrawFeedAdLoader.reportFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            loadDrawAd(0, intPairList, startTime, width, uuid, adId, activity, viewGroup, expressAdCallback);
                        }
                    }
                }
                else
                {
                    TToast.show(activity, ValueUtils.getString(oMap.get("msg")));
                    expressAdCallback.onAdFail(ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                expressAdCallback.onAdFail("网络错误");
            }
        };
        // The query is built the same way as for splash.
        ApiClient.get(activity, apiCallback, "/sets/v1/position?positionId=" + adId + "&os=1&channelNum=" + reqId + "&channelVersion=" + funType);
    }

    public static void requestNativeAd(
            String adId, String reqId, String funType, int width, int height, Activity activity,
            ViewGroup viewGroup, NativeAdLoader.BaseAdListener nativeAdListener
    )
    {
        Date date = new Date();
        // A width of zero or less falls back to 350.
        if (width <= 0) width = 350;
        // Any negative height becomes 0. requestNativeAdDefault always passes 0.
        if (height <= 0) height = 0;
        // Copies the adjusted values into final locals so the anonymous callback can capture them.
        int finalWidth = width;
        int finalHeight = height;
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                String startTime = Long.toString((new Date()).getTime() - date.getTime());
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    boolean status = ValueUtils.getBoolean(map.get("channelStatus"));
                    if (!status)
                    {
                        nativeAdListener.onAdFail("无法请求到广告源");
                    }
                    else
                    {
                        List<IntPair> intPairList = new ArrayList<>();
                        buildPositionList("native", activity, map, intPairList);
                        if (intPairList.size() == 0)
                        {
                            nativeAdListener.onAdFail("无法请求到广告源");
                        }
                        else
                        {
                            // Resets NativeAdLoader's three report flags for this request.
                            NativeAdLoader.reportFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            loadNativeAd(0, intPairList, startTime, uuid, adId, finalWidth, finalHeight, activity, viewGroup, nativeAdListener);
                        }
                    }
                }
                else
                {
                    TToast.show(activity, ValueUtils.getString(oMap.get("msg")));
                    nativeAdListener.onAdFail(ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                nativeAdListener.onAdFail("网络错误");
            }
        };
        ApiClient.get(activity, apiCallback, "/sets/v1/position?positionId=" + adId + "&os=1&channelNum=" + reqId + "&channelVersion=" + funType);
    }

    /**
     * Calls requestNativeAd with height 0, leaving only the width to the caller.
     */
    public static void requestNativeAdDefault(
            String adId, String reqId, String funType, int width, Activity activity,
            ViewGroup viewGroup, NativeAdLoader.BaseAdListener nativeAdListener
    )
    {
        requestNativeAd(adId, reqId, funType, width, 0, activity, viewGroup, nativeAdListener);
    }

    public static void requestBannerAd(
            String adId, String reqId, String funType, int width, Activity activity,
            ViewGroup viewGroup, BannerAdLoader.BannerCallbackAdapter bannerCallbackAdapter
    )
    {
        Date date = new Date();
        // A width of zero or less falls back to 350. finalWidth lets the callback capture it.
        if (width <= 0) width = 350;
        int finalWidth = width;
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                String startTime = Long.toString((new Date()).getTime() - date.getTime());
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    boolean status = ValueUtils.getBoolean(map.get("channelStatus"));
                    if (!status)
                    {
                        bannerCallbackAdapter.onAdFail("无法请求到广告源");
                    }
                    else
                    {
                        List<IntPair> intPairList = new ArrayList<>();
                        buildPositionList("banner", activity, map, intPairList);
                        if (intPairList.size() == 0)
                        {
                            bannerCallbackAdapter.onAdFail("无法请求到广告源");
                        }
                        else
                        {
                            // Resets BannerAdLoader's three event flags before index 0.
                            BannerAdLoader.bannerEventFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            loadBannerAd(0, intPairList, startTime, uuid, adId, finalWidth, activity, viewGroup, bannerCallbackAdapter);
                        }
                    }
                }
                else
                {
                    TToast.show(activity, ValueUtils.getString(oMap.get("msg")));
                    bannerCallbackAdapter.onAdFail(ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                bannerCallbackAdapter.onAdFail("网络错误");
            }
        };
        ApiClient.get(activity, apiCallback, "/sets/v1/position?positionId=" + adId + "&os=1&channelNum=" + reqId + "&channelVersion=" + funType);
    }

    public static void requestInteractionAd(
            String adId, String reqId, String funType, int width, Activity activity,
            InteractionAds.BaseInteractionCallback interactionCallback
    )
    {
        Date date = new Date();
        // The interaction default width is 450, larger than the 350 used for native and banner.
        if (width <= 0) width = 450;
        int finalWidth = width;
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                String startTime = Long.toString((new Date()).getTime() - date.getTime());
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    boolean status = ValueUtils.getBoolean(map.get("channelStatus"));
                    if (!status)
                    {
                        interactionCallback.onAdFail("无法请求到广告源");
                    }
                    else
                    {
                        List<IntPair> intPairList = new ArrayList<>();
                        buildPositionList("interaction", activity, map, intPairList);
                        if (intPairList.size() == 0)
                        {
                            interactionCallback.onAdFail("无法请求到广告源");
                        }
                        else
                        {
                            // Resets the interstitial shown flags for this request.
                            InteractionAds.shownFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            loadInteractionAd(0, intPairList, startTime, uuid, adId, finalWidth, activity, interactionCallback);
                        }
                    }
                }
                else
                {
                    TToast.show(activity, ValueUtils.getString(oMap.get("msg")));
                    interactionCallback.onAdFail(ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                interactionCallback.onAdFail("网络错误");
            }
        };
        ApiClient.get(activity, apiCallback, "/sets/v1/position?positionId=" + adId + "&os=1&channelNum=" + reqId + "&channelVersion=" + funType);
    }

    public static void requestFullScreenAd(
            String adId, String reqId, String funType, AdManager.Orientation orientation,
            Activity activity, FullScreenAds.SimpleAdCallback fullScreenCallback
    )
    {
        Date date = new Date();
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                String startTime = Long.toString((new Date()).getTime() - date.getTime());
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    boolean status = ValueUtils.getBoolean(map.get("channelStatus"));
                    if (!status)
                    {
                        fullScreenCallback.onAdFail("无法请求到广告源");
                    }
                    else
                    {
                        List<IntPair> intPairList = new ArrayList<>();
                        buildPositionList("fullScreenVideo", activity, map, intPairList);
                        if (intPairList.size() == 0)
                        {
                            fullScreenCallback.onAdFail("无法请求到广告源");
                        }
                        else
                        {
                            // Resets the full screen flags for this request.
                            FullScreenAds.reportedEvents = new boolean[]{false, false, false};
                            // Sources 2 and 6 serve this slot through the interstitial loader and its flags.
                            InteractionAds.shownFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            loadFullScreenAd(0, intPairList, startTime, uuid, adId, orientation, activity, fullScreenCallback);
                        }
                    }
                }
                else
                {
                    TToast.show(activity, ValueUtils.getString(oMap.get("msg")));
                    fullScreenCallback.onAdFail(ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                fullScreenCallback.onAdFail("网络错误");
            }
        };
        ApiClient.get(activity, apiCallback, "/sets/v1/position?positionId=" + adId + "&os=1&channelNum=" + reqId + "&channelVersion=" + funType);
    }

    /**
     * Entry point and retry target for reward video. It forwards every argument unchanged.
     */
    public static void loadRewardVideoAt(
            boolean isBidding, int index, List<IntPair> intPairList, String startTime,
            String uuid, String adId, AdManager.Orientation orientation, Activity activity,
            String rewardName, int rewardAmount, String userName, String rewardToken,
            RewardVideoManager.SimpleAdCallback simpleAdCallback
    )
    {
        loadRewardVideoWaterfall(isBidding, index, intPairList, startTime, uuid, adId, orientation, activity, rewardName, rewardAmount, userName, rewardToken, simpleAdCallback);
    }

    /**
     * isBidding is passed to every source's loader without being read here. The reward name,
     * amount and token are fixed values set in the callback below, not parameters.
     */
    public static void requestRewardVideoAd(
            boolean isBidding, String adId, String reqId, String funType, String userName,
            AdManager.Orientation orientation, Activity activity, RewardVideoManager.SimpleAdCallback simpleAdCallback
    )
    {
        Date date = new Date();
        ApiCallback apiCallback = new ApiCallback()
        {
            @Override
            public void onSuccess(HashMap<String, Object> oMap)
            {
                // Elapsed milliseconds of the config request, passed on as startTime.
                String startTime = Long.toString((new Date()).getTime() - date.getTime());
                int code = ValueUtils.getInt(oMap.get("code"));
                if (1 == code)
                {
                    HashMap map = JSON.parseObject(AesCrypto.decrypt(ValueUtils.getString(oMap.get("data"))), HashMap.class);
                    boolean status = ValueUtils.getBoolean(map.get("channelStatus"));
                    if (!status)
                    {
                        simpleAdCallback.onAdFail("无法请求到广告源");
                    }
                    else
                    {
                        List<IntPair> intPairList = new ArrayList<>();
                        buildPositionList("rewardVideo", activity, map, intPairList);
                        if (intPairList.size() == 0)
                        {
                            simpleAdCallback.onAdFail("无法请求到广告源");
                        }
                        else
                        {
                            // Resets the reward flags before the first source is tried.
                            RewardVideoManager.rewardFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            // Starts at index 0 with a fixed reward name, an amount of 3 and a
                            // fixed token string. Only source 1's loader takes these reward
                            // arguments.
                            loadRewardVideoAt(isBidding, 0, intPairList, startTime, uuid, adId, orientation, activity, "金币", 3, userName, "media_extra", simpleAdCallback);
                        }
                    }
                }
                else
                {
                    TToast.show(activity, ValueUtils.getString(oMap.get("msg")));
                    simpleAdCallback.onAdFail(ValueUtils.getString(oMap.get("msg")));
                }
            }

            @Override
            public void onError(String msg)
            {
                simpleAdCallback.onAdFail("网络错误");
            }
        };
        ApiClient.get(activity, apiCallback, "/sets/v1/position?positionId=" + adId + "&os=1&channelNum=" + reqId + "&channelVersion=" + funType);
    }

    /**
     * The link between a waterfall and the SDK loaders. A loader calls proceed on failure to try
     * the next source, and the last source gets null instead.
     */
    public interface FallbackTask
    {
        void proceed();
    }

}
