/*
 * Checks how AdManager works through a position's sources. It covers the server's refusals and
 * network errors, ordering by callbackPriority with sdkCallType 2 rotating the leader, and falling
 * through to the next source on no fill. It also covers per-source exposure caps and their reset,
 * the per-source callback switch, the report sent to the server, and the splash timeout. Most
 * tests load a banner into the banner screen's container and compare what it shows with what the
 * listener heard. A few call AdLoader.configurePositions or the KS load listeners directly.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.demo.ui.BannerAdActivity;
import com.qq.e.comm.managers.GDTADManager;
import com.qubian.mob.AdManager;
import com.soyea.ggqwk.R;

import ad.reward.AdLoader;
import ad.reward.FullScreenAds;
import ad.reward.RewardVideoManager;
import app.caps.ExposureCaps;
import app.caps.IntPair;
import app.common.AdLimitStore;
import launcher.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterfallTest extends AppTestBase {

    /** Loads a banner for the position into the banner screen's container; returns what the listener heard. */
    private static List<String> loadBanner(BannerAdActivity screen, String positionId) {
        final List<String> heard = new ArrayList<>();
        // Each callback appends a tag such as "fail:" plus the message, so a test can compare the
        // whole event sequence as one string.
        AdManager.loadBannerAd(positionId, "1", "1.0", 350, screen, (FrameLayout) screen.findViewById(R.id.banner_container), new AdManager.BannerAdLoadListener() {
            @Override
            public void onAdFail(String msg) {
                heard.add("fail:" + msg);
            }

            @Override
            public void onAdDismiss() {
                heard.add("dismiss");
            }

            @Override
            public void onAdClicked() {
                heard.add("click");
            }
        });
        // Settled before returning so the server answer and the network load have run; events on a
        // timer still need Host.advance.
        Host.settle();
        return heard;
    }

    private static String shownBanner(BannerAdActivity screen) {
        return shownNetwork((FrameLayout) screen.findViewById(R.id.banner_container));
    }

    /** A full-screen listener that notes its failures and exposures. */
    private static AdManager.FullScreenVideoAdLoadListener fullScreenListener(final List<String> events) {
        return new AdManager.FullScreenVideoAdLoadListener() {
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onAdFail(String msg) {
                events.add("full fail " + msg);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdExposure() {
                events.add("full exposure");
            }
        };
    }

    /** A reward listener that notes its failures and exposures. */
    private static AdManager.RewardVideoAdLoadListener rewardListener(final List<String> events) {
        return new AdManager.RewardVideoAdLoadListener() {
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onAdFail(String msg) {
                events.add("reward fail " + msg);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onAdExposure() {
                events.add("reward exposure");
            }
        };
    }

    @Test
    public void theServersRefusalsAndANetworkErrorFailTheRequest() {
        BannerAdActivity screen = open(BannerAdActivity.class);
        List<String> heard = loadBanner(screen, "NO_SUCH_POSITION");
        // An unknown position gets exactly one failure, and its text is non-empty and matches the
        // toast shown for it.
        assertEquals(1, heard.size());
        assertEquals("fail:" + ShadowToast.getTextOfLatestToast(), heard.get(0));
        assertTrue(heard.get(0).length() > "fail:".length());

        // A closed channel and an empty source list fail with the same message.
        assertEquals("[fail:无法请求到广告源]", loadBanner(screen, "TEST_CLOSED").toString());
        assertEquals("[fail:无法请求到广告源]", loadBanner(screen, "TEST_EMPTY").toString());

        // Saved here and restored in finally, so a failed assertion cannot leave later tests
        // pointing at a dead port.
        String api = System.getProperty("adserver.api");
        // Port 1 on loopback refuses the connection, which the loader reports as a network error.
        System.setProperty("adserver.api", "http://127.0.0.1:1");
        try {
            assertEquals("[fail:网络错误]", loadBanner(screen, "YOUR_BANNER_AD_CODE_ID").toString());
            // A successful answer whose body is a page, not a JSON object.
            System.setProperty("adserver.api", Host.server.webUrl() + "/privacy.html?");
            assertEquals("[fail:网络错误]", loadBanner(screen, "YOUR_BANNER_AD_CODE_ID").toString());
        } finally {
            System.setProperty("adserver.api", api);
        }
    }

    @Test
    public void sourcesGoByPriorityAndCallType2RotatesTheFirst() {
        BannerAdActivity screen = open(BannerAdActivity.class);
        HashMap<String, Object> config = new HashMap<>();
        config.put("positionSetList", JSON.parseArray("[{\"sdkId\":1,\"callbackPriority\":10},{\"sdkId\":2,\"callbackPriority\":30},{\"sdkId\":3,\"callbackPriority\":20}]"));
        // Sorted by callbackPriority, highest first: priorities 30, 20 and 10 give sdkIds [2, 3,
        // 1].
        assertEquals("[2, 3, 1]", order(screen, config));
        // With sdkCallType 2, each call moves the lead to the next source in sorted order while
        // the rest keep priority order. The calls give 2 first, then 3 with [2, 1], then 1 with
        // [2, 3], then 2 again.
        config.put("sdkCallType", 2);
        assertEquals("[2, 3, 1]", order(screen, config));
        assertEquals("[3, 2, 1]", order(screen, config));
        assertEquals("[1, 2, 3]", order(screen, config));
        assertEquals("[2, 3, 1]", order(screen, config));
    }

    private static String order(BannerAdActivity screen, HashMap<String, Object> config) {
        List<IntPair> pairs = new ArrayList<>();
        // Fills pairs in the order the sources will be tried; only each pair's first, the sdkId,
        // is compared.
        AdLoader.configurePositions("banner", screen, config, pairs);
        List<Integer> sources = new ArrayList<>();
        for (IntPair pair : pairs) sources.add(pair.first);
        return sources.toString();
    }

    @Test
    public void aFailingSourceHandsOnToTheNextAndTheLastOneFailsTheRequest() {
        BannerAdActivity screen = open(BannerAdActivity.class);
        TTAdSdk.noFill = true;
        // With the first network out of fill, the next one serves and the listener hears nothing:
        // a fallback is not a failure.
        assertEquals("[]", loadBanner(screen, "YOUR_BANNER_AD_CODE_ID").toString());
        assertEquals("GDT", shownBanner(screen));

        GDTADManager.noFill = true;
        AdView.noFill = true;
        List<String> heard = loadBanner(screen, "YOUR_BANNER_AD_CODE_ID");
        // Advanced 3.5 s so that any failure reported late is heard too; three failing sources
        // still give exactly one failure.
        Host.advance(3500);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("fail:"));

        // A source this slot does not serve (Kuaishou has no banner) counts as failed.
        assertEquals("[fail:无法请求到广告源]", loadBanner(screen, "TEST_KS_ON").toString());

        // An empty ad list from the last source fails the request.
        final List<String> events = new ArrayList<>();
        // Fresh arrays, so flags left by earlier tests do not carry into these direct listener
        // calls.
        RewardVideoManager.rewardFlags = new boolean[3];
        FullScreenAds.reportedEvents = new boolean[3];
        new RewardVideoManager.KsLoadListener(null, rewardListener(events), screen, "p", "s", "k", new Date(), "", false).onRewardVideoAdLoad(new ArrayList<>());
        new FullScreenAds.KsLoadListener(null, fullScreenListener(events), screen, "p", "s", "k", new Date(), null).onFullScreenVideoAdLoad(null);
        // Both failure messages are empty, so each tag ends in a bare space.
        assertEquals("[reward fail , full fail ]", events.toString());

        // A full-screen request through GDT still fails after an earlier one was shown.
        GDTADManager.noFill = false;
        // This first load is filled and shown; advancing 3.5 s lets it finish before the second
        // load, which gets no fill.
        AdManager.loadFullScreenVideoAd("TEST_GDT", "1", "1.0", AdManager.Orientation.VIDEO_VERTICAL, screen, fullScreenListener(events));
        Host.advance(3500);
        events.clear();
        GDTADManager.noFill = true;
        AdManager.loadFullScreenVideoAd("TEST_GDT", "1", "1.0", AdManager.Orientation.VIDEO_VERTICAL, screen, fullScreenListener(events));
        Host.settle();
        // The no-fill request must fail exactly once, even though an earlier request through the
        // same network was shown.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("full fail "));
    }

    @Test
    public void capsAreSetSpentSkippedAtZeroAndResetAfterTheirPeriod() {
        BannerAdActivity screen = open(BannerAdActivity.class);
        loadBanner(screen, "YOUR_BANNER_AD_CODE_ID");
        assertEquals("CSJ", shownBanner(screen));
        // Limits are stored as "<millis>_<remaining>", as the writes below show; one serve leaves
        // a value ending in _99.
        assertTrue(AdLimitStore.getCsjBannerLimit(screen), AdLimitStore.getCsjBannerLimit(screen).endsWith("_99"));

        long now = System.currentTimeMillis();
        // The slot record and the first network's banner record both get 0 remaining at the
        // current time, so that source is skipped as spent and "GDT" serves.
        ExposureCaps.slotRecord = now + "_0";
        AdLimitStore.setCsjBannerLimit(screen, now, 0);
        loadBanner(screen, "YOUR_BANNER_AD_CODE_ID");
        assertEquals("GDT", shownBanner(screen));

        // Spent on the only source, the request fails.
        assertEquals("[fail:无法请求到广告源]", loadBanner(screen, "TEST_QUIET_BANNER").toString());

        // A record stamped 1000 ms after the epoch is far older than its period, so the cap
        // resets. The first source serves again and the record ends in _99.
        ExposureCaps.slotRecord = "1000_0";
        loadBanner(screen, "YOUR_BANNER_AD_CODE_ID");
        assertEquals("CSJ", shownBanner(screen));
        assertTrue(ExposureCaps.slotRecord, ExposureCaps.slotRecord.endsWith("_99"));
    }

    @Test
    public void exposureAndClickAreForwardedOnlyWhenTheServingSourcesOwnSwitchIsOn() {
        BannerAdActivity screen = open(BannerAdActivity.class);
        FrameLayout container = screen.findViewById(R.id.banner_container);
        // The only source has callbackSwitch false, so the click on its placeholder reaches no
        // listener.
        List<String> heard = loadBanner(screen, "TEST_QUIET_BANNER");
        click(placeholderIn(container));
        assertEquals("[]", heard.toString());
        heard = loadBanner(screen, "YOUR_BANNER_AD_CODE_ID");
        click(placeholderIn(container));
        assertEquals("[click]", heard.toString());
        // The Baidu banner reads its own switch (on), not that of GDT beside it (off).
        GDTADManager.noFill = true;
        heard = loadBanner(screen, "TEST_SWITCH_BANNER");
        assertEquals("Baidu", shownBanner(screen));
        click(placeholderIn(container));
        assertEquals("[click]", heard.toString());

        // Kuaishou reward and full-screen video each read their own slot's switch.
        final List<String> events = new ArrayList<>();
        AdManager.FullScreenVideoAdLoadListener fullScreen = fullScreenListener(events);
        AdManager.RewardVideoAdLoadListener reward = rewardListener(events);
        // Two full-screen loads through a switch-off position surround one reward load through a
        // switch-on position. The second full-screen load checks that the reward load left no
        // switch behind, so only the reward exposure may be heard.
        AdManager.loadFullScreenVideoAd("TEST_KS_OFF", "1", "1.0", AdManager.Orientation.VIDEO_VERTICAL, screen, fullScreen);
        Host.settle();
        AdManager.loadRewardVideoAd("TEST_KS_ON", "1", "1.0", "user", AdManager.Orientation.VIDEO_VERTICAL, screen, reward);
        Host.settle();
        AdManager.loadFullScreenVideoAd("TEST_KS_OFF", "1", "1.0", AdManager.Orientation.VIDEO_VERTICAL, screen, fullScreen);
        Host.settle();
        assertEquals("[reward exposure]", events.toString());

        // The Baidu feed ad reads the (3, native) switch.
        events.clear();
        AdManager.loadFeedAd("TEST_BAIDU_ON", "1", "1.0", 350, 0, screen, container, new AdManager.FeedAdLoadListener() {
            @Override
            public void onAdFail(String msg) {
                events.add("feed fail " + msg);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onVideoReady() {
            }

            @Override
            public void onAdExposure() {
                events.add("feed exposure");
            }
        });
        Host.settle();
        assertEquals("[feed exposure]", events.toString());
    }

    @Test
    public void eventsReachTheServerAsDecryptedReports() throws Exception {
        BannerAdActivity screen = open(BannerAdActivity.class);
        // Only reports written by this load are taken, and a single serve must write exactly one.
        int before = reports().size();
        loadBanner(screen, "YOUR_BANNER_AD_CODE_ID");
        List<String> sent = reports().subList(before, reports().size());
        assertEquals(sent.toString(), 1, sent.size());
        // Reports reach the log already decrypted, so the body is read as plain JSON.
        Map<?, ?> body = (Map<?, ?>) JSON.parseObject(sent.get(0)).get("body");
        assertEquals("YOUR_BANNER_AD_CODE_ID", body.get("positionId"));
        // The parsed sdkId is an Integer, so assertEquals(Object, Object) compares it with the
        // boxed 1.
        assertEquals(1, body.get("sdkId"));
    }

    @Test
    public void theSplashTimeoutFailsOnlyASplashThatNeverLoaded() {
        BannerAdActivity screen = open(BannerAdActivity.class);
        final List<String> heard = new ArrayList<>();
        AdManager.SplashAdLoadListener listener = new AdManager.SplashAdLoadListener() {
            @Override
            public void onAdFail(String msg) {
                heard.add("fail:" + msg);
            }

            @Override
            public void onAdDismiss() {
                heard.add("dismiss");
            }
        };
        FrameLayout container = screen.findViewById(R.id.banner_container);
        // A splash that loaded is not failed by the timeout: after 13 s the listener has heard
        // only its dismiss.
        AdManager.loadSplashAd("YOUR_SPLASH_AD_CODE_ID", "1", "1.0", screen, container, listener);
        Host.advance(13000);
        assertEquals("[dismiss]", heard.toString());

        heard.clear();
        // A position with no sources fails with the no-source message, and the timeout adds no
        // second event.
        AdManager.loadSplashAd("TEST_EMPTY", "1", "1.0", screen, container, listener);
        Host.advance(13000);
        assertEquals("[fail:无法请求到广告源]", heard.toString());
    }
}
