/*
 * Opens each ad demo screen under Robolectric, taps its buttons and checks the result: which
 * network fills the slot, the reports the server logged, toasts, the stored use count, and that
 * leaving a screen empties the static ad lists it filled. Some tests also call AdManager directly
 * with test positions to cover timing cases, such as an interstitial answer that arrives after the
 * timeout or a video that plays once its load answers. A last test turns off the first network's
 * fill and checks that every slot falls through to its next source.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.demo.ui.BannerAdActivity;
import com.example.demo.ui.DrawFeedAdActivity;
import com.example.demo.ui.FullScreenVideoAdActivity;
import com.example.demo.ui.InteractionAdActivity;
import com.example.demo.ui.NativeAdActivity;
import com.example.demo.ui.RewardVideoAdActivity;
import com.example.demo.ui.SplashAdActivity;
import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qubian.mob.AdManager;
import com.qubian.mob.bean.NativeView;
import com.soyea.ggqwk.R;

import ad.reward.BannerAdLoader;
import ad.reward.InteractionAds;
import adstub.AdStub;
import common.app.util.SpUtils;
import launcher.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AdScreensTest extends AppTestBase {

    @Test
    public void bannerLoadsIntoItsContainerAndLeavingReleasesIt() {
        ActivityController<BannerAdActivity> controller = Robolectric.buildActivity(BannerAdActivity.class).setup();
        // Built through a controller rather than open so the test can destroy the screen later;
        // the settle does what open would do.
        Host.settle();
        click(controller.get().findViewById(R.id.btn_banner));
        // The serving network's placeholder is a TextView labelled "CSJ", which shownNetwork reads
        // from the container.
        assertEquals("CSJ", shownNetwork((FrameLayout) controller.get().findViewById(R.id.banner_container)));
        assertFalse(BannerAdLoader.bannerAdList.isEmpty());
        // destroy runs the screen's teardown, which must release every banner it loaded and leave
        // the shared static list empty.
        controller.destroy();
        assertTrue(BannerAdLoader.bannerAdList.isEmpty());
    }

    @Test
    public void interstitialLoadsShowsAndLeavingReleasesIt() throws Exception {
        ActivityController<InteractionAdActivity> controller = Robolectric.buildActivity(InteractionAdActivity.class).setup();
        Host.settle();
        // The count of lines already logged, so only reports written by this tap are inspected.
        int before = reports().size();
        click(controller.get().findViewById(R.id.btn_interaction));
        assertFalse(InteractionAds.adList.isEmpty());
        // Failures report their error; only a rendered and shown interstitial reports none.
        assertTrue(reports().subList(before, reports().size()).stream().map(line -> (Map<?, ?>) JSON.parseObject(line).get("body"))
                .anyMatch(body -> body != null && "YOUR_INTERACTION_AD_CODE_ID".equals(body.get("positionId")) && "".equals(body.get("errorNum"))));

        // A Baidu interstitial that is ready only after the 3 s timeout failed the request is not shown.
        final List<String> heard = new ArrayList<>();
        // Holds every network answer for 4 s, past the 3 s request timeout, so the interstitial is
        // ready only after the request has already failed.
        AdStub.answerDelay = 4000;
        AdManager.loadInteractionAd("TEST_BAIDU_ON", "1", "1.0", 300, controller.get(), new AdManager.InteractionAdLoadListener() {
            @Override
            public void onAdFail(String msg) {
                heard.add("fail");
            }

            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdDismiss() {
                heard.add("dismiss");
            }

            @Override
            public void onAdExposure() {
                heard.add("exposure");
            }
        });
        // 9 s of simulated time covers both the 3 s timeout and the 4 s delayed answer, so a late
        // exposure or dismiss would be heard too. Only the fail is.
        Host.advance(9000);
        assertEquals("[fail]", heard.toString());
        controller.destroy();
        // Even after the extra direct request, destroying the screen must leave the interstitial
        // list empty.
        assertTrue(InteractionAds.adList.isEmpty());
    }

    @Test
    public void fullScreenVideoSaysLoadedWhenCached() {
        FullScreenVideoAdActivity screen = open(FullScreenVideoAdActivity.class);
        click(screen.findViewById(R.id.btn_full_load));
        // The position fills at once, so the settle inside click is enough for the loaded toast to
        // appear.
        assertEquals("视频广告加载完成", ShadowToast.getTextOfLatestToast());

        // Sigmob plays its video once the load has answered.
        final List<String> heard = new ArrayList<>();
        AdManager.loadFullScreenVideoAd("TEST_SIGMOB", "1", "1.0", AdManager.Orientation.VIDEO_VERTICAL, screen, new AdManager.FullScreenVideoAdLoadListener() {
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onAdFail(String msg) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }
        });
        // With no answer delay, one settle lets the load answer and the video play through to its
        // close.
        Host.settle();
        assertEquals("[close]", heard.toString());
    }

    @Test
    public void rewardVideoPlaysWhenCachedAndPortraitRewardAddsAUse() throws Exception {
        RewardVideoAdActivity screen = open(RewardVideoAdActivity.class);
        click(screen.findViewById(R.id.btn_reward_load));
        // After the landscape button, the screen has asked for landscape and the stored UseCoun is
        // still 0. Only the portrait reward below adds a use.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(0, (int) SpUtils.get(screen, "UseCoun", 0));
        click(screen.findViewById(R.id.btn_reward_load_vertical));
        assertEquals(1, (int) SpUtils.get(screen, "UseCoun", 0));

        // Reset so the null check below sees only toasts raised by this tap; the play-now button
        // must show none.
        ShadowToast.reset();
        int before = reports().size();
        click(screen.findViewById(R.id.btn_reward_load_vertical_now));
        assertEquals(null, ShadowToast.getLatestToast());
        // A reward counts as confirmed when the server has logged a request to
        // /callbacks/v1/reward.
        assertTrue(reports().subList(before, reports().size()).stream().anyMatch(line -> line.contains("/callbacks/v1/reward")));

        // Played at once through Sigmob, the video plays once the load has answered.
        before = reports().size();
        AdManager.loadPlayRewardVideoAd("TEST_SIGMOB", "1", "1.0", "user", AdManager.Orientation.VIDEO_VERTICAL, screen, new AdManager.RewardVideoAdLoadListener() {
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onAdFail(String msg) {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onRewardVerify() {
            }
        });
        // before was moved past the earlier reward report, so a match here can only come from this
        // direct play.
        Host.settle();
        assertTrue(reports().subList(before, reports().size()).stream().anyMatch(line -> line.contains("/callbacks/v1/reward")));
    }

    @Test
    public void feedLoadsOneAdOrAListWithAnAdRowAtTheSixth() {
        NativeAdActivity screen = open(NativeAdActivity.class);
        // A decimal width; the express load must still succeed with it.
        screen.widthInput.setText("320.5");
        click(screen.findViewById(R.id.btn_express_load));
        assertEquals("CSJ", shownNetwork(screen.expressContainer));

        click(screen.findViewById(R.id.btn_express_load2));
        // 2 s of simulated time lets the list and its ad request finish before the adapter is
        // read.
        Host.advance(2000);
        RecyclerView list = screen.findViewById(R.id.a_RecyclerView);
        // Ten rows, and position 5, the sixth row, has view type 1, the ad row.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(5));
        assertFalse(AdManager.nvs.isEmpty());
        RecyclerView.ViewHolder adRow = list.findViewHolderForAdapterPosition(5);
        assertNotNull(adRow);
        ViewGroup rowContainer = adRow.itemView.findViewById(R.id.express_container);
        // The ad row hosts the first cached NativeView's view directly as the container's first
        // child.
        assertSame(AdManager.nvs.get(0).view, rowContainer.getChildAt(0));

        // The first ad row shows the first cached view even when it is the only one.
        NativeView only = new NativeView();
        only.view = new TextView(screen);
        AdManager.nvs.clear();
        AdManager.nvs.add(only);
        // Rebinding position 5 after the cache has been cut to one entry checks that the row takes
        // index 0 and needs no second entry.
        list.getAdapter().notifyItemChanged(5);
        Host.settle();
        rowContainer = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.express_container);
        assertSame(only.view, rowContainer.getChildAt(0));
    }

    @Test
    public void drawFeedLoadsOnOpen() {
        DrawFeedAdActivity screen = open(DrawFeedAdActivity.class);
        // The screen requests its ad while opening, so the settle inside open is enough to fill
        // the container.
        assertEquals("CSJ", shownNetwork((FrameLayout) screen.findViewById(R.id.ad_container)));
    }

    @Test
    public void everySlotFallsThroughToItsNextSourceWhenTheFirstHasNoFill() throws Exception {
        // With the first network returning no fill, each slot must show its next source: "KS" for
        // the draw feed, and "GDT" for the splash and the express feed.
        TTAdSdk.noFill = true;
        assertEquals("KS", shownNetwork((FrameLayout) open(DrawFeedAdActivity.class).findViewById(R.id.ad_container)));
        assertEquals("GDT", shownNetwork((FrameLayout) open(SplashAdActivity.class).findViewById(R.id.splash_container)));
        NativeAdActivity feed = open(NativeAdActivity.class);
        click(feed.findViewById(R.id.btn_express_load));
        assertEquals("GDT", shownNetwork(feed.expressContainer));

        int before = reports().size();
        click(open(RewardVideoAdActivity.class).findViewById(R.id.btn_reward_load));
        click(open(FullScreenVideoAdActivity.class).findViewById(R.id.btn_full_load));
        click(open(InteractionAdActivity.class).findViewById(R.id.btn_interaction));
        // A TreeSet keeps the position ids unique and sorted, so the string comparison below does
        // not depend on report order.
        Set<Object> servedByGdt = new TreeSet<>();
        for (String line : reports().subList(before, reports().size())) {
            Map<?, ?> body = (Map<?, ?>) JSON.parseObject(line).get("body");
            // sdkId is compared through Integer.valueOf(2).equals because the parsed value is a
            // boxed Integer; 2 is the sdkId the TEST_GDT position is built with.
            if (body != null && Integer.valueOf(2).equals(body.get("sdkId"))) servedByGdt.add(body.get("positionId"));
        }
        assertEquals("[YOUR_FULL_SCREEN_VIDEO_AD_CODE_ID, YOUR_INTERACTION_AD_CODE_ID, YOUR_REWARD_VIDEO_AD_CODE_ID]", servedByGdt.toString());
    }
}
