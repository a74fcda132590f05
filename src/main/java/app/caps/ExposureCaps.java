/*
 * Holds static settings for a third group of placements and seven "timestamp_count" limit records.
 * Each record is read and rewritten by one enforce method that mirrors every write to the matching
 * setCsj*Limit setter of AdLimitStore. Calls with consume true take one unit off a positive count.
 * Other calls install the offered count with the current time, provided it differs from the stored
 * count and the stored timestamp is older than the interval. The pairing comes from the code:
 * quotaRecord is splash, updateRecord reward, tapRecord native, rewardRecord interaction,
 * viewRecord full-screen, weekRecord draw and slotRecord banner.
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
public class ExposureCaps {

    /* parameter setting  */

    public static boolean enabled;
    /**
     * Every id starts as an empty string and every flag as false.
     */
    public static String nativePositionId = "";
    public static String appId = "";
    public static String rewardPositionId = "";
    public static String splashPositionId = "";
    public static String interactionPositionId = "";
    public static String bannerPositionId = "";
    public static String fullScreenPositionId = "";
    public static String drawPositionId = "";
    public static boolean nativeEnabled;
    public static boolean bannerEnabled;
    public static boolean fullScreenEnabled;
    public static boolean rewardEnabled;
    public static boolean drawEnabled;
    public static boolean splashEnabled;
    public static boolean interactionEnabled;

    /**************** limit  ********************/

    public static String slotRecord = "0_-1";
    /**
     * rewardRecord backs enforceInteractionLimit, not enforceRewardLimit, which uses updateRecord.
     * Each record starts at "0_-1".
     */
    public static String rewardRecord = "0_-1";
    public static String quotaRecord = "0_-1";
    public static String viewRecord = "0_-1";
    public static String weekRecord = "0_-1";
    public static String tapRecord = "0_-1";
    public static String updateRecord = "0_-1";

    /**
     * Works on quotaRecord through setCsjSplashLimit. consume true spends one unit; false installs
     * slot under the interval set by window.
     */
    public static void enforceSplashLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = quotaRecord.split("_");
        // Installed timestamps are epoch milliseconds from Date.getTime(); only the initial record
        // holds 0.
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    // With record "T_2", two consume calls give "T_1" and then "T_0", each written
                    // to the store before the field.
                    AdLimitStore.setCsjSplashLimit(ctx, last, left - 1);
                    quotaRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // Example with window 0, slot 1 and record "10000_3": a new count is accepted only
                // once now exceeds 86,410,000.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setCsjSplashLimit(ctx, now, slot);
                    quotaRecord = now + "_" + slot;
                }
            }
        }
    }

    /**
     * Same rules as enforceSplashLimit, kept in updateRecord and setCsjRewardVideoLimit.
     */
    public static void enforceRewardLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = updateRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setCsjRewardVideoLimit(ctx, last, left - 1);
                    updateRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    // A negative window with a negative slot makes the interval negative, so now -
                    // window exceeds now and the install passes at once.
                    AdLimitStore.setCsjRewardVideoLimit(ctx, now, slot);
                    updateRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceNativeLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = tapRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setCsjNativeLimit(ctx, last, left - 1);
                    tapRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    // Installing replaces the count outright; any units left from the previous
                    // count are discarded.
                    AdLimitStore.setCsjNativeLimit(ctx, now, slot);
                    tapRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceInteractionLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = rewardRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            // When consume is true, slot and window have no effect: only a positive stored count
            // is decremented.
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setCsjInteractionLimit(ctx, last, left - 1);
                    rewardRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setCsjInteractionLimit(ctx, now, slot);
                    rewardRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceFullScreenLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = viewRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setCsjFullScreenVideoLimit(ctx, last, left - 1);
                    viewRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // window is a long, so the int constant 86,400,000 is widened before the
                // subtraction.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setCsjFullScreenVideoLimit(ctx, now, slot);
                    viewRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceDrawLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = weekRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setCsjDrawFeedLimit(ctx, last, left - 1);
                    weekRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // Example: slot -1, window 0, record "500_7". The interval is window itself, 0, so
                // any now above 500 stores "now_-1".
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setCsjDrawFeedLimit(ctx, now, slot);
                    weekRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceBannerLimit(Context ctx, int slot, long window, boolean consume) {
        // The banner count lives in slotRecord and is split apart on every call rather than
        // cached.
        String[] parts = slotRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setCsjBannerLimit(ctx, last, left - 1);
                    slotRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                // This is the only place the banner method reads the clock, reached when
                // slotRecord's count differs from the offered slot.
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setCsjBannerLimit(ctx, now, slot);
                    slotRecord = now + "_" + slot;
                }
            }
        }
    }
}
