/*
 * Holds static settings for a second group of placements and five "timestamp_count" limit records.
 * Each record is owned by one enforce method, which mirrors every change to the matching
 * setKs*Limit setter in AdLimitStore. A call either spends one unit of the stored count or, when a
 * different count is offered and the stored timestamp is older than the interval, replaces the
 * record with the current time and that count. The pairing comes from the code, not the field
 * names: replayRecord is splash, muteRecord reward, skipRecord native, pauseRecord full-screen and
 * playRecord draw.
 */
package app.caps;

import android.content.Context;

import app.common.AdLimitStore;

import com.qubian.mob.utils.ValueUtils;

import java.util.Date;

/**
 * Config values plus display-limit bookkeeping. Each record holds
 * {@code "<lastTimestamp>_<count>"}; a new count is stored once the
 * interval (24 hours by default when a count is given) has passed.
 */
public class DownloadCaps {

    /* parameter setting  */

    public static boolean enabled;
    /**
     * Ids start as empty strings and the enabled flags as false.
     */
    public static String splashPositionId = "";
    public static String nativePositionId = "";
    public static String rewardPositionId = "";
    public static String fullScreenPositionId = "";
    public static String drawPositionId = "";
    public static String appId = "";
    public static boolean fullScreenEnabled;
    public static boolean rewardEnabled;
    public static boolean nativeEnabled;
    public static boolean drawEnabled;
    public static boolean splashEnabled;

    /**************** quota  ********************/

    public static String playRecord = "0_-1";
    /**
     * All five start at "0_-1", which the guards treat as no limit until a non-negative slot
     * arrives.
     */
    public static String skipRecord = "0_-1";
    public static String pauseRecord = "0_-1";
    public static String muteRecord = "0_-1";
    public static String replayRecord = "0_-1";

    /**
     * Installs or spends the splash count held in replayRecord; the numbers below show when an
     * install takes effect.
     */
    public static void enforceSplashLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = replayRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        // The body runs if either side is non-negative, so a stored limit can be spent or
        // replaced, or a new one can be set.
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setKsSplashLimit(ctx, last, left - 1);
                    replayRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // Slot 0 is a valid count: with window 0 it is installed under the one-day
                // interval. Consume calls then change nothing, because 0 is not above 0.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setKsSplashLimit(ctx, now, slot);
                    replayRecord = now + "_" + slot;
                }
            }
        }
    }

    /**
     * Same rules as enforceSplashLimit, on muteRecord and setKsRewardVideoLimit.
     */
    public static void enforceRewardLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = muteRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setKsRewardVideoLimit(ctx, last, left - 1);
                    // The decrement writes back the old timestamp, so spending never extends the
                    // interval.
                    muteRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setKsRewardVideoLimit(ctx, now, slot);
                    muteRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceNativeLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = skipRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setKsNativeLimit(ctx, last, left - 1);
                    skipRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // With window 600,000 ms and record "2000000_1", offering slot 3 succeeds once now
                // passes 2,600,000.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setKsNativeLimit(ctx, now, slot);
                    skipRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceFullScreenLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = pauseRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setKsFullScreenVideoLimit(ctx, last, left - 1);
                    pauseRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setKsFullScreenVideoLimit(ctx, now, slot);
                    // The field is assigned after the store call, so an exception from
                    // AdLimitStore leaves pauseRecord unchanged.
                    pauseRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceDrawLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = playRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setKsDrawFeedLimit(ctx, last, left - 1);
                    playRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // If the interval has not passed, the offered count is dropped rather than queued,
                // and a later call must offer it again.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setKsDrawFeedLimit(ctx, now, slot);
                    playRecord = now + "_" + slot;
                }
            }
        }
    }
}
