/*
 * Keeps static settings for one group of ad placements and, for seven placement kinds, a limit
 * record "timestamp_count" that is mirrored to AdLimitStore whenever it changes. Each enforce
 * method parses its own record. It then either spends one unit of the count (consume true) or
 * installs an offered count, stamped with the current time, once the stored timestamp is older
 * than the interval. Each branch that calls AdLimitStore also rewrites the static field with the
 * same pair, because the field is what the next call reads. The methods share one body and differ
 * only in record and setter.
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
public class ClickCaps {

    /* parameter setting  */

    public static boolean enabled;
    public static String splashPositionId = "";
    public static String appId = "";
    public static String interactionPositionId = "";
    public static String bannerPositionId = "";
    public static String nativePositionId = "";
    public static String rewardPositionId = "";
    public static String fullScreenPositionId = "";
    public static String drawPositionId = "";
    public static boolean nativeEnabled;
    public static boolean bannerEnabled;
    public static boolean drawEnabled;
    public static boolean rewardEnabled;
    public static boolean splashEnabled;
    public static boolean interactionEnabled;

    /**************** limit  ********************/

    public static String sessionRecord = "0_-1";
    /**
     * Each record starts as "0_-1", timestamp 0 with a negative count, so its method does nothing
     * until given a non-negative slot. The code, not the field name, decides which method owns
     * which record.
     */
    public static String countRecord = "0_-1";
    public static String budgetRecord = "0_-1";
    public static String hourRecord = "0_-1";
    public static String dayRecord = "0_-1";
    public static String windowRecord = "0_-1";
    public static String burstRecord = "0_-1";

    /**
     * slot is the count to install and window is the minimum age in ms the stored timestamp must
     * reach before it is replaced. consume chooses spending over installing. The state lives in
     * budgetRecord.
     */
    public static void enforceSplashLimit(Context ctx, int slot, long window, boolean consume) {
        // The record needs an underscore: parts[0] is the timestamp and parts[1] the count, and
        // without an underscore parts[1] is out of range.
        String[] parts = budgetRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        // A negative stored count with a negative slot means no limit exists and none is offered,
        // so nothing happens.
        if (left >= 0 || slot >= 0) {
            if (consume) {
                // Spending stops at zero and keeps the old timestamp, so the interval still runs
                // from when the count was installed.
                if (left > 0) {
                    AdLimitStore.setGdtSplashLimit(ctx, last, left - 1);
                    budgetRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // The interval is 24 * 3600 * 1000 = 86,400,000 ms only for a non-negative slot
                // with window <= 0; otherwise window is used as given. Example: record "1000_3",
                // slot 5, window 0. At now = 86,401,001 the difference 1001 exceeds 1000, so
                // "86401001_5" is stored; at 86,401,000 nothing changes.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setGdtSplashLimit(ctx, now, slot);
                    budgetRecord = now + "_" + slot;
                }
            }
        }
    }

    /**
     * Same rules as enforceSplashLimit, on burstRecord and setGdtRewardVideoLimit.
     */
    public static void enforceRewardLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = burstRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                // From "T_1" one consume call stores "T_0". Further consume calls then change
                // nothing until a new count is installed.
                if (left > 0) {
                    AdLimitStore.setGdtRewardVideoLimit(ctx, last, left - 1);
                    burstRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // A negative slot can clear a limit: with slot -1 and window 0 the test is just
                // now > last, so the record becomes "now_-1" and later calls with a negative slot
                // skip all work.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setGdtRewardVideoLimit(ctx, now, slot);
                    burstRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceNativeLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = windowRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setGdtNativeLimit(ctx, last, left - 1);
                    windowRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setGdtNativeLimit(ctx, now, slot);
                    windowRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceInteractionLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = countRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setGdtInteractionLimit(ctx, last, left - 1);
                    countRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                // From the initial "0_-1", any non-negative slot is installed on the first call,
                // since now minus one day is far above timestamp 0.
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setGdtInteractionLimit(ctx, now, slot);
                    countRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceFullScreenLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = hourRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setGdtFullScreenVideoLimit(ctx, last, left - 1);
                    hourRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    // A positive window is used whatever the slot: with window 3,600,000, record
                    // "5000_4" takes slot 2 only once now exceeds 3,605,000.
                    AdLimitStore.setGdtFullScreenVideoLimit(ctx, now, slot);
                    hourRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceDrawLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = dayRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setGdtDrawFeedLimit(ctx, last, left - 1);
                    dayRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setGdtDrawFeedLimit(ctx, now, slot);
                    dayRecord = now + "_" + slot;
                }
            }
        }
    }

    public static void enforceBannerLimit(Context ctx, int slot, long window, boolean consume) {
        String[] parts = sessionRecord.split("_");
        long last = ValueUtils.getLong(parts[0]);
        int left = ValueUtils.getInt(parts[1], -1);
        if (left >= 0 || slot >= 0) {
            if (consume) {
                if (left > 0) {
                    AdLimitStore.setGdtBannerLimit(ctx, last, left - 1);
                    sessionRecord = last + "_" + (left - 1);
                }
            } else if (left != slot) {
                // This is reached only when the offered count differs from the stored one.
                // Offering the same count writes nothing even after the interval has passed, so
                // the timestamp stays old.
                long now = new Date().getTime();
                if (now - (slot >= 0 && window <= 0 ? 24 * 3600 * 1000 : window) > last) {
                    AdLimitStore.setGdtBannerLimit(ctx, now, slot);
                    sessionRecord = now + "_" + slot;
                }
            }
        }
    }
}
