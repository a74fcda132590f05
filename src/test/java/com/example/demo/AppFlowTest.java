/*
 * Walks the app's main flows, with each step checked through views, toasts, stored preferences,
 * started intents and the server's report log. It covers the start-up init enabling the caps and a
 * network, the splash handing over to the main screen, and the privacy dialog and page. It also
 * covers downloading a share link's video to external or internal storage, the reward ad after
 * three uses, and the channel settings screen. Screens are opened and tapped through AppTestBase
 * helpers, which settle the host after each step.
 */
package com.example.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.demo.ui.PActivity;
import com.example.demo.ui.SplashAdActivity;
import com.soyea.ggqwk.R;

import app.caps.ClickCaps;
import app.caps.DownloadCaps;
import app.caps.ExposureCaps;
import app.caps.FrequencyLimiter;
import app.caps.InstallCaps;
import app.caps.RewardCaps;
import common.app.util.ChannelConfig;
import common.app.util.SpUtils;
import launcher.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppFlowTest extends AppTestBase {

    @Test
    public void appStartEnablesTheNetworksOfTheServersInit() {
        // settleStart let the app's init request land, so the server's answer has already set the
        // app id and switched every cap on.
        assertEquals("5001121", ExposureCaps.appId);
        assertTrue(ExposureCaps.enabled && ClickCaps.enabled && RewardCaps.enabled && InstallCaps.enabled
                && DownloadCaps.enabled && FrequencyLimiter.enabled);
        assertTrue(com.bytedance.sdk.openadsdk.TTAdSdk.started);
    }

    @Test
    public void splashShowsItsAdThenOpensTheMainScreenOnce() {
        SplashAdActivity splash = open(SplashAdActivity.class);
        assertEquals("CSJ", shownNetwork((FrameLayout) splash.findViewById(R.id.splash_container)));
        // Nothing starts while the splash ad is still on screen.
        assertNull(nextStarted());
        // 3.5 s later the splash hands over to MainActivity once. A further 13 s starts nothing
        // more, so no later event opens a second main screen.
        Host.advance(3500);
        assertEquals(MainActivity.class, nextStarted());
        Host.advance(13000);
        assertNull(nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyDialogStoresAgreeAndDisagreeAndLinksToThePrivacyPage() {
        MainActivity main = open(MainActivity.class);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FirstProtocolDialog");
        TextView text = dialog.getDialog().findViewById(R.id.tv_protocol_text);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first clickable span in the protocol text directly, as a tap on the link
        // would, with no need for its pixel position.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(PActivity.class, nextStarted());

        click(dialog.getDialog().findViewById(R.id.tv_dis));
        // Read with the default true, so the assertion passes only if disagree actually stored
        // false.
        assertFalse((boolean) SpUtils.get(main, "FIRSTPROTOCOL", true));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FirstProtocolDialog"));

        // A fresh main screen shows the dialog again after a disagree.
        main = open(MainActivity.class);
        dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FirstProtocolDialog");
        click(dialog.getDialog().findViewById(R.id.tv_ag));
        // Read with the default false, so only a stored agree can pass.
        assertTrue((boolean) SpUtils.get(main, "FIRSTPROTOCOL", false));
        // Once the user has agreed, a newly opened main screen shows no dialog.
        assertNull(open(MainActivity.class).getSupportFragmentManager().findFragmentByTag("FirstProtocolDialog"));
    }

    @Test
    public void privacyPageLoadsTheSettingAndBackCloses() {
        PActivity page = open(PActivity.class);
        WebView web = page.findViewById(R.id.web);
        // The page loads the server's web root, with a trailing slash.
        assertEquals(Host.server.webUrl() + "/", shadowOf(web).getLastLoadedUrl());
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aShareLinkDownloadsItsVideo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = download();
        // The saved video must equal the server's sample file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/www/media/sample.mp4")), Files.readAllBytes(new File(main.videoPath).toPath()));
        // After the download, the link field is cleared, UseCoun goes from 0 to 1 and the progress
        // dialog is closed.
        assertEquals("", ((EditText) main.findViewById(R.id.url_edit)).getText().toString());
        assertEquals(1, (int) SpUtils.get(main, "UseCoun", 0));
        assertFalse(main.progressDialog.isShowing());

        // With no storage mounted, the video goes to the app's own files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main = download();
        // The path doubles as the failure message, so a failure shows where the file went.
        assertTrue(main.videoPath, main.videoPath.startsWith(main.getFilesDir().getPath()));
        // The count persists in preferences across screens, so the second download makes it 2.
        assertEquals(2, (int) SpUtils.get(main, "UseCoun", 0));
    }

    /** Opens the main screen and downloads the share link's video there. */
    private static MainActivity download() {
        MainActivity main = open(MainActivity.class);
        // Reset first so that a finish toast left by an earlier download cannot end the wait
        // early.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.url_edit)).setText(Host.server.webUrl() + "/share/1.html");
        click(main.findViewById(R.id.tv_down));
        // The download runs on its own client and thread: wait for its finish toast, 30 s at most.
        for (int round = 0; round < 60 && !"下载完成，请在相册中查看".equals(ShadowToast.getTextOfLatestToast()); round++) {
            Host.settle();
        }
        // Asserted again so that a download that never finished fails here, showing the last
        // toast.
        assertEquals("下载完成，请在相册中查看", ShadowToast.getTextOfLatestToast());
        return main;
    }

    @Test
    public void anEmptyLinkIsRefused() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_down));
        // With the field empty, the tap only shows the refusal toast.
        assertEquals("链接不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterThreeDownloadsATapPlaysARewardAdAndClearsTheCounter() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Three stored uses make this tap the fourth, which plays a reward ad and resets the count
        // to 0.
        SpUtils.put(main, "UseCoun", 3);
        int before = reports().size();
        click(main.findViewById(R.id.tv_down));
        assertEquals(0, (int) SpUtils.get(main, "UseCoun", 0));
        assertTrue(reports().subList(before, reports().size()).stream().anyMatch(line -> line.contains("/callbacks/v1/reward")));
    }

    @Test
    public void channelScreenSavesAndRedraws() {
        ChannelNumManageActivity screen = open(ChannelNumManageActivity.class);
        ((EditText) screen.findViewById(R.id.a_channel_channelNum_et)).setText(" 42 ");
        ((EditText) screen.findViewById(R.id.a_channel_channelVersion_et)).setText("2.5");
        click(screen.findViewById(R.id.a_channel_save_btn));
        assertEquals("42", ChannelConfig.channelNum);
        // The labels are redrawn from the saved values straight after the save.
        assertEquals("渠道号：42", ((TextView) screen.findViewById(R.id.a_channel_channelNum_tv)).getText().toString());
        assertEquals("渠道版本号：2.5", ((TextView) screen.findViewById(R.id.a_channel_channelVersion_tv)).getText().toString());
    }
}
