// Stands in for the device that runs the app: Robolectric is the host. It starts the local server
// replacement, lets the main looper and background work settle, follows the activities the app
// starts, and prints what a screen shows.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/**
 * All members are static and share the one server field, which startServer fills once and later
 * calls reuse. settle polls every 50 ms; a round with queued main-looper work or running network
 * calls idles the looper and zeroes the quiet count, so it returns only after ten quiet rounds in
 * a row. advance splits its time into 500 ms steps, so 4000 ms gives eight. describe prints only
 * visible views with an id or text, indenting children just under printed ones.
 */
public final class Host {

    public static LocalServer server;

    private Host() {
    }

    /** Starts the local server once (ports from localserver.*.port, else free ones) and points the app at it. */
    public static LocalServer startServer() throws IOException {
        if (server == null) {
            server = LocalServer.start(Integer.getInteger("localserver.api.port", 0),
                    Integer.getInteger("localserver.data.port", 0), Integer.getInteger("localserver.web.port", 0));
            server.pointAppHere();
        }
        return server;
    }

    /** Runs the main looper until it and the app's network calls have been quiet for half a second (30 s at most). */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0, quiet = 0; quiet < 10 && round < 600; round++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (main.isIdle() && !networkBusy()) {
                quiet++;
            } else {
                main.idle();
                quiet = 0;
            }
        }
    }

    private static boolean networkBusy() {
        return app.network.ApiClient.httpClient != null && app.network.ApiClient.httpClient.dispatcher().runningCallsCount() > 0;
    }

    /** Moves the main looper's clock on, in small steps, settling after each. */
    public static void advance(long millis) {
        for (long done = 0; done < millis; done += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, millis - done)));
            settle();
        }
    }

    /** Creates, starts and resumes the activity of the intent, then settles. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity the app asked to start, opened; null when it started none. */
    public static Activity openNextStarted() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /** What the activity's screen shows: each visible view with its id, class and text, its dialogs and the latest toast. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), "  ", out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                out.append("  [dialog ").append(dialog.getClass().getSimpleName()).append("]\n");
                describe(dialog.getWindow().getDecorView(), "    ", out);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() > 0) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        boolean named = !id.isEmpty() || view instanceof TextView;
        if (named) {
            out.append(indent).append(id).append(view.getClass().getSimpleName());
            if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), named ? indent + "  " : indent, out);
            }
        }
    }
}
