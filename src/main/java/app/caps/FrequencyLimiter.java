/*
 * Tracks per-format show caps as in-memory strings of the form time_limit and mirrors every change
 * to AdLimitStore. Each update method has two paths. With onShow true it spends one show from the
 * remaining count and keeps the window's start time. With onShow false it replaces the record with
 * a new limit and the current time, but only after the previous window has expired. The static
 * record strings are shared state that these methods read and rewrite, so their format must stay
 * intact between calls.
 */
package app.caps;

import android.content.Context;

import com.qubian.mob.utils.ValueUtils;

import app.common.AdLimitStore;

import java.util.Date;

public class FrequencyLimiter {
    public static boolean enabled = false;

    public static String appId = "";
    public static String splashPositionId = "";
    public static String interactionPositionId = "";
    public static String bannerPositionId = "";
    public static String nativePositionId = "";
    public static String rewardPositionId = "";
    public static String fullScreenPositionId = "";

    public static boolean splashEnabled = false;
    public static boolean interactionEnabled = false;
    public static boolean bannerEnabled = false;
    public static boolean nativeEnabled = false;
    public static boolean rewardEnabled = false;

    /**
     * Each record is the window start in epoch milliseconds, an underscore, then the shows left.
     * The default 0_-1 means no window has started and the negative count means nothing is being
     * counted.
     */
    public static String splashLimitRecord = "0_-1";
    public static String interactionLimitRecord = "0_-1";
    public static String bannerLimitRecord = "0_-1";
    public static String nativeLimitRecord = "0_-1";
    public static String rewardLimitRecord = "0_-1";
    public static String fullScreenLimitRecord = "0_-1";

    /**
     * Records a banner show or applies a new banner cap. Trace with onShow false: record 1000_3,
     * limit 5 and interval 0 give an interval of 86,400,000. At currentTime 90,000,000 the check
     * 90,000,000 - 86,400,000 = 3,600,000 > 1000 passes, so the record becomes 90000000_5.
     */
    public static void updateBannerLimit(Context context, int limit, long interval, boolean onShow) {
        // arr[1] needs an underscore in the record, so a value without one throws here. Anything
        // that assigns these public fields must keep the time_limit format; the count is read with
        // -1 as the default given to ValueUtils.getInt.
        String[] arr = bannerLimitRecord.split("_");
        long recordTime = ValueUtils.getLong(arr[0]);
        int recordLimit = ValueUtils.getInt(arr[1], -1);
        // There is nothing to track when neither the stored record nor the incoming limit carries
        // a cap.
        if (recordLimit < 0 && limit < 0) {
            return;
        }
        if (onShow) {
            // A count of 0 stays at 0, so shows never drive the stored count negative. The start
            // time is kept so the window still ends when it would have.
            if (recordLimit > 0) {
                int leftLimit = recordLimit - 1;
                AdLimitStore.setGdt2BannerLimit(context, recordTime, leftLimit);
                bannerLimitRecord = recordTime + "_" + leftLimit;
            }
        } else if (recordLimit != limit) {
            long currentTime = new Date().getTime();
            // A non-negative limit with no positive interval falls back to one day in
            // milliseconds. A negative limit keeps its interval, so with interval 0 the record is
            // overwritten at once with the negative count.
            if (limit >= 0 && interval <= 0) {
                interval = 24 * 3600 * 1000;
            }
            // The record is reset only after the whole window that began at recordTime has passed.
            // Inside that window the call does nothing, even if the limit changed.
            if (currentTime - interval > recordTime) {
                AdLimitStore.setGdt2BannerLimit(context, currentTime, limit);
                bannerLimitRecord = currentTime + "_" + limit;
            }
        }
    }

    /**
     * Same rules as updateBannerLimit, applied to fullScreenLimitRecord and persisted through
     * setGdt2FullScreenVideoLimit.
     */
    public static void updateFullScreenLimit(Context context, int limit, long interval, boolean onShow) {
        String[] arr = fullScreenLimitRecord.split("_");
        long recordTime = ValueUtils.getLong(arr[0]);
        int recordLimit = ValueUtils.getInt(arr[1], -1);
        if (recordLimit < 0 && limit < 0) {
            return;
        }
        if (onShow) {
            if (recordLimit > 0) {
                int leftLimit = recordLimit - 1;
                AdLimitStore.setGdt2FullScreenVideoLimit(context, recordTime, leftLimit);
                fullScreenLimitRecord = recordTime + "_" + leftLimit;
            }
        } else if (recordLimit != limit) {
            long currentTime = new Date().getTime();
            if (limit >= 0 && interval <= 0) {
                interval = 24 * 3600 * 1000;
            }
            if (currentTime - interval > recordTime) {
                AdLimitStore.setGdt2FullScreenVideoLimit(context, currentTime, limit);
                fullScreenLimitRecord = currentTime + "_" + limit;
            }
        }
    }

    /**
     * Same rules as updateBannerLimit, applied to interactionLimitRecord and persisted through
     * setGdt2InteractionLimit.
     */
    public static void updateInteractionLimit(Context context, int limit, long interval, boolean onShow) {
        String[] arr = interactionLimitRecord.split("_");
        long recordTime = ValueUtils.getLong(arr[0]);
        int recordLimit = ValueUtils.getInt(arr[1], -1);
        if (recordLimit < 0 && limit < 0) {
            return;
        }
        if (onShow) {
            if (recordLimit > 0) {
                int leftLimit = recordLimit - 1;
                AdLimitStore.setGdt2InteractionLimit(context, recordTime, leftLimit);
                interactionLimitRecord = recordTime + "_" + leftLimit;
            }
        } else if (recordLimit != limit) {
            long currentTime = new Date().getTime();
            if (limit >= 0 && interval <= 0) {
                interval = 24 * 3600 * 1000;
            }
            if (currentTime - interval > recordTime) {
                AdLimitStore.setGdt2InteractionLimit(context, currentTime, limit);
                interactionLimitRecord = currentTime + "_" + limit;
            }
        }
    }

    /**
     * Same rules as updateBannerLimit, applied to nativeLimitRecord and persisted through
     * setGdt2NativeLimit.
     */
    public static void updateNativeLimit(Context context, int limit, long interval, boolean onShow) {
        String[] arr = nativeLimitRecord.split("_");
        long recordTime = ValueUtils.getLong(arr[0]);
        int recordLimit = ValueUtils.getInt(arr[1], -1);
        if (recordLimit < 0 && limit < 0) {
            return;
        }
        if (onShow) {
            if (recordLimit > 0) {
                int leftLimit = recordLimit - 1;
                AdLimitStore.setGdt2NativeLimit(context, recordTime, leftLimit);
                nativeLimitRecord = recordTime + "_" + leftLimit;
            }
        } else if (recordLimit != limit) {
            long currentTime = new Date().getTime();
            if (limit >= 0 && interval <= 0) {
                interval = 24 * 3600 * 1000;
            }
            if (currentTime - interval > recordTime) {
                AdLimitStore.setGdt2NativeLimit(context, currentTime, limit);
                nativeLimitRecord = currentTime + "_" + limit;
            }
        }
    }

    /**
     * Same rules as updateBannerLimit, applied to rewardLimitRecord and persisted through
     * setGdt2RewardVideoLimit.
     */
    public static void updateRewardLimit(Context context, int limit, long interval, boolean onShow) {
        String[] arr = rewardLimitRecord.split("_");
        long recordTime = ValueUtils.getLong(arr[0]);
        int recordLimit = ValueUtils.getInt(arr[1], -1);
        if (recordLimit < 0 && limit < 0) {
            return;
        }
        if (onShow) {
            if (recordLimit > 0) {
                int leftLimit = recordLimit - 1;
                AdLimitStore.setGdt2RewardVideoLimit(context, recordTime, leftLimit);
                rewardLimitRecord = recordTime + "_" + leftLimit;
            }
        } else if (recordLimit != limit) {
            long currentTime = new Date().getTime();
            if (limit >= 0 && interval <= 0) {
                interval = 24 * 3600 * 1000;
            }
            if (currentTime - interval > recordTime) {
                AdLimitStore.setGdt2RewardVideoLimit(context, currentTime, limit);
                rewardLimitRecord = currentTime + "_" + limit;
            }
        }
    }

    /**
     * Same rules, applied to splashLimitRecord. Example with onShow true: 5000_2 becomes 5000_1,
     * then 5000_0, and further shows leave it at 5000_0 until a reset.
     */
    public static void updateSplashLimit(Context context, int limit, long interval, boolean onShow) {
        String[] arr = splashLimitRecord.split("_");
        long recordTime = ValueUtils.getLong(arr[0]);
        int recordLimit = ValueUtils.getInt(arr[1], -1);
        if (recordLimit < 0 && limit < 0) {
            return;
        }
        if (onShow) {
            if (recordLimit > 0) {
                int leftLimit = recordLimit - 1;
                AdLimitStore.setGdt2SplashLimit(context, recordTime, leftLimit);
                splashLimitRecord = recordTime + "_" + leftLimit;
            }
        } else if (recordLimit != limit) {
            long currentTime = new Date().getTime();
            if (limit >= 0 && interval <= 0) {
                interval = 24 * 3600 * 1000;
            }
            if (currentTime - interval > recordTime) {
                AdLimitStore.setGdt2SplashLimit(context, currentTime, limit);
                splashLimitRecord = currentTime + "_" + limit;
            }
        }
    }
}
