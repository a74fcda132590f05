// Shared by the ad-network stand-ins in stubs/ (none of it is any network's code): answers on the
// main looper as a network would, and draws the plain placeholder an express or native ad shows.
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Both post methods use one main-looper Handler; answerDelay starts at 0, so post answers on the
 * next looper pass. placeholder also keeps every block at least 120 px tall.
 */
public final class AdStub {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStub() {
    }

    /** Only tests set this: how long, in ms, every network takes to answer. */
    public static long answerDelay;

    /** Runs the callback later on the main looper, as the networks deliver their answers. */
    public static void post(Runnable r) {
        MAIN.postDelayed(r, answerDelay);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    /**
     * A solid block in the network's colour with the network's name on it, at the size asked
     * (a size of 0 or less fills the parent's width, or wraps the height). A click on it runs onClick.
     */
    public static TextView placeholder(Context context, String network, int color, int width, int height, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(network);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setMinHeight(120);
        if (onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return view;
    }
}
