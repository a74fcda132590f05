/*
 * Holds static settings for a fifth group of placements and five "timestamp_count" limit records,
 * each kept by one enforce method and mirrored through the setBd*Limit setters of AdLimitStore. A
 * call either takes one unit off a positive stored count or installs an offered count with the
 * current time. An install needs the offered count to differ from the stored one and the interval
 * since the stored timestamp to have passed. closeRecord serves splash, swipeRecord reward,
 * openRecord native, launchRecord interaction and installRecord banner.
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
public class RewardCaps {

    /* parameter setting  */

    public static boolean enabled;
    /**
     * Ids start as empty strings, and all boolean settings, including analyticsFlag, rateLimitFlag
     * and batchSetting, start false.
     */
    public static String splashPositionId = "";
    public static String appId = "";
    public static String rewardPositionId = "";
    public static String interactionPositionId = "";
    public static String bannerPositionId = "";
    public static String nativePositionId = "";
    public static boolean nativeEnabled;
    public static boolean bannerEnabled;
    public static boolean analyticsFlag;
    public static boolean rateLimitFlag;
    public static boolean batchSetting;
    public static boolean splashEnabled;
    public static boolean interactionEnabled;
    public static boolean rewardEnabled;

    /**************** quota  ********************/

    public static String installRecord = "0_-1";
    /**
     * All five records start at "0_-1", a negative count that leaves each method idle until a
     * non-negative slot is passed.
     */
    public static String swipeRecord = "0_-1";
    public static String closeRecord = "0_-1";
    public static String openRecord = "0_-1";
    public static String launchRecord = "0_-1";

    /**
     * Splash limit in closeRecord via setBdSplashLimit. With consume false and a new slot, the old
     * count is discarded rather than added to.
     */
    public static void enforceSplashLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = closeRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setBdSplashLimit(ctx, last, left - 1);
                    closeRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // Example: record "50000_2", slot 4, window 0, at now = 86,450,000. The difference
                // 50,000 is not above 50,000, so nothing is written; one millisecond later
                // "86450001_4" is stored.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setBdSplashLimit(ctx, now, slot);
                    closeRecord = now + "_" + slot;
                }
            }
        }
    }

    /**
     * Same rules as enforceSplashLimit, on swipeRecord and setBdRewardVideoLimit.
     */
    public static void enforceRewardLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = swipeRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    // Count 1 becomes 0 here; at 0 the left > 0 test fails, so swipeRecord is
                    // never driven below zero.
                    AdLimitStore.setBdRewardVideoLimit(ctx, last, left - 1);
                    swipeRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setBdRewardVideoLimit(ctx, now, slot);
                    swipeRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceNativeLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = openRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setBdNativeLimit(ctx, last, left - 1);
                    openRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // With a negative slot and a positive window, the limit is cleared only after
                // window ms; a negative slot never gets the one-day default.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setBdNativeLimit(ctx, now, slot);
                    openRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceInteractionLimit(Context ctx, int slot, long window, boolean consume) {
        // Each call re-parses launchRecord, so a value assigned to the field directly takes effect
        // on the next call.
        String[] parts = launchRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                // Only a positive count is spent; consume calls against a negative count, such as
                // the initial one, change nothing.
                if (left > 0) {
                    AdLimitStore.setBdInteractionLimit(ctx, last, left - 1);
                    launchRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setBdInteractionLimit(ctx, now, slot);
                    launchRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceBannerLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = installRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setBdBannerLimit(ctx, last, left - 1);
                    installRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // If the device clock moves back below last, now minus the interval stays under
                // last and installs wait until the clock catches up.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setBdBannerLimit(ctx, now, slot);
                    installRecord = now + "_" + slot;
                }
            }
        }
    }
}
