/*
 * Base for the app's Robolectric tests. Before the first test class runs, it copies the server
 * data to a temporary directory, adds test position files and starts the local server once for the
 * whole run. Each test first waits for the app start's init request to land. Afterwards it
 * restores fill on every network, clears the answer delay and destroys queued reward ads, so no
 * state leaks between tests. The helpers open screens, click views and settle the host, then read
 * what a container shows, which activity started next and the reports the server logged.
 */
package com.example.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.qubian.mob.AdManager;
import com.sigmob.windad.WindAds;

import adstub.AdStub;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

/** Runs the app under Robolectric against the local server, on a copy of its data with a few test positions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws IOException {
        // The server is static and shared, so later test classes reuse it instead of copying the
        // data again.
        if (Host.server != null) return;
        Path root = Files.createTempDirectory("local-server");
        Path data = Paths.get("stubs/server");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = root.resolve(data.relativize(file).toString());
                // Files.walk visits a directory before its contents, so each directory exists
                // before any file is copied into it.
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        // Extra positions the tests request by id: a closed channel, an empty source list, and
        // one- or two-source setups whose per-source callbackSwitch decides whether exposures and
        // clicks reach the listener.
        Files.writeString(root.resolve("position/TEST_CLOSED.json"), "{\"channelStatus\":false}");
        Files.writeString(root.resolve("position/TEST_EMPTY.json"), "{\"channelStatus\":true,\"positionSetList\":[]}");
        Files.writeString(root.resolve("position/TEST_QUIET_BANNER.json"), "{\"channelStatus\":true,\"positionSetList\":["
                + source(1, 20, false, "9001") + "]}");
        // Priorities 30 and 20 put the sdkId 2 source first and the sdkId 3 source second; only
        // the second has its switch on.
        Files.writeString(root.resolve("position/TEST_SWITCH_BANNER.json"), "{\"channelStatus\":true,\"positionSetList\":["
                + source(2, 30, false, "9002") + "," + source(3, 20, true, "9003") + "]}");
        Files.writeString(root.resolve("position/TEST_KS_OFF.json"), "{\"channelStatus\":true,\"positionSetList\":[" + source(5, 20, false, "9005") + "]}");
        Files.writeString(root.resolve("position/TEST_KS_ON.json"), "{\"channelStatus\":true,\"positionSetList\":[" + source(5, 20, true, "9005") + "]}");
        Files.writeString(root.resolve("position/TEST_BAIDU_ON.json"), "{\"channelStatus\":true,\"positionSetList\":[" + source(3, 20, true, "9003") + "]}");
        Files.writeString(root.resolve("position/TEST_SIGMOB.json"), "{\"channelStatus\":true,\"positionSetList\":[" + source(4, 20, true, "9004") + "]}");
        Files.writeString(root.resolve("position/TEST_GDT.json"), "{\"channelStatus\":true,\"positionSetList\":[" + source(2, 20, true, "9002") + "]}");
        System.setProperty("localserver.root", root.toString());
        System.setProperty("localserver.log", root.resolve("reports.jsonl").toString());
        Host.startServer();
    }

    /**
     * Builds one positionSetList entry. For example, source(1, 20, false, "9001") gives
     * {"sdkId":1,"callbackPriority":20,"callbackSwitch":false,"positionId":"9001","limit":100,"period":86400}.
     */
    private static String source(int sdkId, int priority, boolean callbackSwitch, String positionId) {
        return "{\"sdkId\":" + sdkId + ",\"callbackPriority\":" + priority + ",\"callbackSwitch\":" + callbackSwitch
                + ",\"positionId\":\"" + positionId + "\",\"limit\":100,\"period\":86400}";
    }

    /** The app's own start (App.onCreate) has sent the init request: let it land. */
    @Before
    public void settleStart() {
        Host.settle();
    }

    /** Networks switch back to filling at once, and no reward ad is left waiting to be played, as leaving the reward screen does. */
    @After
    public void resetAds() {
        AdManager.destroyRewardVideoAdAll();
        TTAdSdk.noFill = false;
        GDTADManager.noFill = false;
        AdView.noFill = false;
        WindAds.noFill = false;
        KsAdSDK.noFill = false;
        AdStub.answerDelay = 0;
    }

    public static <T extends Activity> T open(Class<T> type) {
        // setup drives the activity through create, start and resume, and the settle then runs the
        // work the screen queued on open before the caller inspects it.
        T activity = Robolectric.buildActivity(type).setup().get();
        Host.settle();
        return activity;
    }

    public static void click(View view) {
        view.performClick();
        Host.settle();
    }

    public static Class<?> nextStarted() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started or the intent names no component. Each call takes
        // the next intent from the application's queue, so a second call sees the next start.
        return next == null ? null : next.getComponent() == null ? null : classOf(next.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test instead of returning null, which would look like no
            // start at all.
            throw new AssertionError(e);
        }
    }

    /** The ad network's placeholder that the container shows, or null. */
    public static View placeholderIn(ViewGroup container) {
        View view = container;
        // Follows first children down until it reaches a TextView, a view that is not a group, or
        // an empty group. For example, container > FrameLayout > TextView("CSJ") returns that
        // TextView, while an empty container returns null.
        while (!(view instanceof TextView) && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view == container ? null : view;
    }

    /** The ad network's name on the placeholder the container shows ("" when it shows none). */
    public static String shownNetwork(ViewGroup container) {
        View view = placeholderIn(container);
        // A placeholder that is not a TextView is named by its class's simple name.
        return view == null ? "" : view instanceof TextView ? ((TextView) view).getText().toString() : view.getClass().getSimpleName();
    }

    public static List<String> reports() throws IOException {
        return Host.server.reports();
    }
}
