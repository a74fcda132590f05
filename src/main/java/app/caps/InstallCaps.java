/*
 * Holds static settings for a fourth group of placements and three "timestamp_count" limit
 * records, for reward, full-screen and splash. These are stored in fetchRecord, retryRecord and
 * loadRecord and mirrored through the setSigMob*Limit setters of AdLimitStore. Each enforce method
 * spends one unit of a positive count when consume is true. Otherwise it installs a different
 * offered count with the current time once the stored timestamp is older than the interval.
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
public class InstallCaps {

    /* parameter setting  */

    public static boolean enabled;
    /**
     * Ids start empty and flags start false.
     */
    public static String appId = "";
    public static String rewardPositionId = "";
    public static String fullScreenPositionId = "";
    public static String splashPositionId = "";
    public static boolean fullScreenEnabled;
    public static boolean splashEnabled;
    public static boolean rewardEnabled;

    /**************** quota  ********************/

    public static String loadRecord = "0_-1";
    /**
     * Each record starts at "0_-1", so nothing is recorded until a non-negative slot is offered.
     */
    public static String retryRecord = "0_-1";
    public static String fetchRecord = "0_-1";

    /**
     * Reward limit in fetchRecord. window is in milliseconds and falls back to one day only when
     * slot >= 0 and window <= 0.
     */
    public static void enforceRewardLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = fetchRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setSigMobRewardVideoLimit(ctx, last, left - 1);
                    fetchRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // With record "0_-1", slot 3 and window 0, the first call stores "now_3". A second
                // call offering 3 writes nothing, because the counts are equal.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setSigMobRewardVideoLimit(ctx, now, slot);
                    fetchRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceFullScreenLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = retryRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    // retryRecord keeps its timestamp when spent, so spending cannot postpone the
                    // next install.
                    AdLimitStore.setSigMobFullScreenVideoLimit(ctx, last, left - 1);
                    retryRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setSigMobFullScreenVideoLimit(ctx, now, slot);
                    retryRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceSplashLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = loadRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        // The body runs when either the stored count or the offered slot is non-negative.
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setSigMobSplashLimit(ctx, last, left - 1);
                    loadRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    // Only this line gives loadRecord a new timestamp.
                    AdLimitStore.setSigMobSplashLimit(ctx, now, slot);
                    loadRecord = now + "_" + slot;
                }
            }
        }
    }
}
