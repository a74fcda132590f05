/*
 * Persists, for each ad slot, a time value and a count joined into one string in a private
 * preferences file, and separately stores a preload priority name per type in a second file. Every
 * setter joins its two numbers as time_times, turns any negative count into -1, and writes the
 * result under a slot-specific key with an asynchronous apply. The matching getter reads that same
 * key back. Getters never parse the string, so callers split it on the underscore themselves. A
 * null Context makes setters do nothing and makes getters return 0_-1, which is also what a
 * never-written key returns.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来存储每个广告位的播放限制时间与次数
 */

public class AdLimitStore {
    /**
     * Preferences file shared by every slot key below; renaming it would make all saved limits
     * read back as the default 0_-1.
     */
    private static final String NAME = "time_limit";

    /**
     * All members are static, so an instance holds no state and need not be created.
     */
    public AdLimitStore() {
    }

    /**
     * Writes the key that getBdSplashLimit reads; the two literals must match exactly, or the
     * getter returns the default.
     */
    public static void setBdSplashLimit(Context context, long time, int times) {
        if (context == null) return;
        // Example: time 60000 with times 5 stores 60000_5, while times -3 becomes -1 and stores
        // 60000_-1.
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after already sees the new string.
        sp.edit().putString("BD_splash", now).apply();
    }

    /**
     * Returns the raw string without parsing it; callers split on the underscore, so 60000_5
     * yields time 60000 and count 5.
     */
    public static String getBdSplashLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("BD_splash", "0_-1");
    }

    /**
     * Each call replaces this slot's whole string and nothing accumulates, so calling with times 2
     * and then times 1 leaves 1 stored.
     */
    public static void setBdNativeLimit(Context context, long time, int times) {
        if (context == null) return;
        // Only counts below zero are rewritten: times 0 stays 0, which remains distinct from the
        // -1 that every negative count becomes.
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("BD_native", now).apply();
    }

    /**
     * Reads only the native key, so setting any other slot never changes this result.
     */
    public static String getBdNativeLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("BD_native", "0_-1");
    }

    /**
     * time is stored as given: time -10 with times 2 stores -10_2, which still splits at the
     * single underscore into -10 and 2.
     */
    public static void setBdBannerLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("BD_banner", now).apply();
    }

    /**
     * Until setBdBannerLimit runs, returns 0_-1, that is, time 0 and the same -1 that a negative
     * count is stored as.
     */
    public static String getBdBannerLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("BD_banner", "0_-1");
    }

    /**
     * Extreme counts: Integer.MIN_VALUE is stored as -1, while Integer.MAX_VALUE passes through as
     * 2147483647.
     */
    public static void setBdInteractionLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("BD_interaction", now).apply();
    }

    /**
     * With a null Context the default is returned before getSharedPreferences is reached, so the
     * null causes no exception here.
     */
    public static String getBdInteractionLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("BD_interaction", "0_-1");
    }
    /**
     * The string is a plain concatenation of a long, an underscore and an int; time 0 with times 1
     * gives 0_1.
     */
    public static void setBdRewardVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("BD_rewardVideo", now).apply();
    }
    /**
     * Sees what setBdRewardVideoLimit applied earlier in the same process, because apply has
     * already updated the in-memory copy.
     */
    public static String getBdRewardVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("BD_rewardVideo", "0_-1");
    }

    /**
     * Same encoding and file as the setters above, under a key for this group's splash slot; time
     * 300 with times -1 stores 300_-1.
     */
    public static void setGdtSplashLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT_splash", now).apply();
    }

    /**
     * A null Context and a never-written key both produce 0_-1 here.
     */
    public static String getGdtSplashLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT_splash", "0_-1");
    }

    /**
     * Overwrites only this group's native entry; other groups' native entries keep their values
     * because their keys differ.
     */
    public static void setGdtNativeLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT_native", now).apply();
    }

    /**
     * Pairs with setGdtNativeLimit; time 1200 with times 4 reads back as 1200_4.
     */
    public static String getGdtNativeLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT_native", "0_-1");
    }

    /**
     * A count of 0 is stored as is: time 50 gives 50_0, not the -1 form.
     */
    public static void setGdtBannerLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT_banner", now).apply();
    }

    /**
     * Returns the stored banner string verbatim; it is never empty, since every setter writes at
     * least the underscore and a missing key gives 0_-1.
     */
    public static String getGdtBannerLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT_banner", "0_-1");
    }

    /**
     * Write path for this group's interaction slot; the read side is getGdtInteractionLimit, which
     * uses the identical key.
     */
    public static void setGdtInteractionLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT_interaction", now).apply();
    }

    /**
     * A null Context or an absent key gives 0_-1, whose count part is -1 like any stored negative
     * count.
     */
    public static String getGdtInteractionLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT_interaction", "0_-1");
    }

    /**
     * Draw-feed entry for this group; time 9 with times -7 stores 9_-1.
     */
    public static void setGdtDrawFeedLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT_drawFeed", now).apply();
    }

    /**
     * Reads the draw-feed key; after setGdtDrawFeedLimit(ctx, 9, 3) it returns 9_3.
     */
    public static String getGdtDrawFeedLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT_drawFeed", "0_-1");
    }

    /**
     * Reward-video entry for this group; writing it again with new numbers discards the previous
     * pair entirely.
     */
    public static void setGdtRewardVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT_rewardVideo", now).apply();
    }

    /**
     * Returns the pair last written by setGdtRewardVideoLimit, or 0_-1 if there is none.
     */
    public static String getGdtRewardVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT_rewardVideo", "0_-1");
    }

    /**
     * Full-screen video entry; time 100 with times 10 stores 100_10.
     */
    public static void setGdtFullScreenVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT_fullScreenVideo", now).apply();
    }

    /**
     * Reads back the full-screen video pair, for example 100_10 after the call above, or else the
     * default.
     */
    public static String getGdtFullScreenVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT_fullScreenVideo", "0_-1");
    }

    /**
     * This group uses its own key prefix, so its splash entry is separate from the other splash
     * entries in the same file.
     */
    public static void setGdt2SplashLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT2_splash", now).apply();
    }

    /**
     * Reads that separate splash key; a value set through setGdtSplashLimit is not visible here.
     */
    public static String getGdt2SplashLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT2_splash", "0_-1");
    }

    /**
     * Native entry of this group; negative counts still collapse, so times -100 stores time_-1.
     */
    public static void setGdt2NativeLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT2_native", now).apply();
    }

    /**
     * Returns the default 0_-1 when this group's native key was never written or the Context is
     * null.
     */
    public static String getGdt2NativeLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT2_native", "0_-1");
    }

    /**
     * Reward-video entry of this group; time 7 with times 2 stores 7_2.
     */
    public static void setGdt2RewardVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT2_rewardVideo", now).apply();
    }

    /**
     * Returns the raw pair; parsing and any comparison of time and count are left to the caller.
     */
    public static String getGdt2RewardVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT2_rewardVideo", "0_-1");
    }

    /**
     * Full-screen video entry of this group; the write is asynchronous but visible to later reads
     * at once.
     */
    public static void setGdt2FullScreenVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT2_fullScreenVideo", now).apply();
    }

    /**
     * Returns 0_-1 until setGdt2FullScreenVideoLimit has written this key.
     */
    public static String getGdt2FullScreenVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT2_fullScreenVideo", "0_-1");
    }

    /**
     * Banner entry of this group; time 0 with times 0 stores 0_0, which differs from the default
     * 0_-1 only in the count.
     */
    public static void setGdt2BannerLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT2_banner", now).apply();
    }

    /**
     * A result of 0_-1 may mean either that nothing was written or that time 0 was written with a
     * negative count.
     */
    public static String getGdt2BannerLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT2_banner", "0_-1");
    }

    /**
     * Interaction entry of this group; time 15 with times 3 stores 15_3.
     */
    public static void setGdt2InteractionLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GDT2_interaction", now).apply();
    }

    /**
     * Reads this group's interaction key, independent of the other groups' interaction entries.
     */
    public static String getGdt2InteractionLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("GDT2_interaction", "0_-1");
    }

    /**
     * Splash entry for another group prefix; time 45 with times -2 stores 45_-1.
     */
    public static void setCsjSplashLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("CSJ_splash", now).apply();
    }

    /**
     * Returns the splash pair for this prefix, or 0_-1.
     */
    public static String getCsjSplashLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("CSJ_splash", "0_-1");
    }

    /**
     * Reward-video entry; repeated calls keep only the latest time and count.
     */
    public static void setCsjRewardVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("CSJ_rewardVideo", now).apply();
    }

    /**
     * A null Context short-circuits to 0_-1 before any preferences access.
     */
    public static String getCsjRewardVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("CSJ_rewardVideo", "0_-1");
    }

    /**
     * Full-screen video entry; time 8 with times 1 stores 8_1.
     */
    public static void setCsjFullScreenVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("CSJ_fullScreenVideo", now).apply();
    }

    /**
     * Reads the full-screen video pair for this prefix.
     */
    public static String getCsjFullScreenVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("CSJ_fullScreenVideo", "0_-1");
    }

    /**
     * Native entry; Integer.MIN_VALUE as times stores time_-1, like any other negative count.
     */
    public static void setCsjNativeLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("CSJ_native", now).apply();
    }

    /**
     * Returns the native pair written by setCsjNativeLimit, verbatim.
     */
    public static String getCsjNativeLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("CSJ_native", "0_-1");
    }

    /**
     * Banner entry; time 2 with times 6 stores 2_6.
     */
    public static void setCsjBannerLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("CSJ_banner", now).apply();
    }

    /**
     * Reads the banner pair; the caller splits it at the underscore.
     */
    public static String getCsjBannerLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("CSJ_banner", "0_-1");
    }

    /**
     * Interaction entry; because apply is asynchronous but updates memory at once, a later get in
     * this process already sees the new value.
     */
    public static void setCsjInteractionLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("CSJ_interaction", now).apply();
    }

    /**
     * Returns the default 0_-1 when the key is unset.
     */
    public static String getCsjInteractionLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("CSJ_interaction", "0_-1");
    }

    /**
     * Draw-feed entry; time 90 with times -1 stores 90_-1.
     */
    public static void setCsjDrawFeedLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("CSJ_drawFeed", now).apply();
    }

    /**
     * Reads the draw-feed pair for this prefix.
     */
    public static String getCsjDrawFeedLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("CSJ_drawFeed", "0_-1");
    }

    /**
     * Reads a splash key for yet another prefix from the same file, and returns 0_-1 until that
     * key is written.
     */
    public static String getZkSplashLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("ZK_splash", "0_-1");
    }

    /**
     * Reward-video key for that prefix, with the same default and the same null-Context rule.
     */
    public static String getZkRewardVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("ZK_rewardVideo", "0_-1");
    }

    /**
     * Interaction key for that prefix; returns the stored string unchanged.
     */
    public static String getZkInteractionLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("ZK_interaction", "0_-1");
    }

    /**
     * Splash entry for the next prefix; time 5 with times 9 stores 5_9.
     */
    public static void setSigMobSplashLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("SigMob_splash", now).apply();
    }

    /**
     * Returns that splash pair, or 0_-1.
     */
    public static String getSigMobSplashLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("SigMob_splash", "0_-1");
    }

    /**
     * Reward-video entry; a negative count such as -4 is stored as time_-1.
     */
    public static void setSigMobRewardVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("SigMob_rewardVideo", now).apply();
    }

    /**
     * Reads the reward-video pair; no parsing happens here.
     */
    public static String getSigMobRewardVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("SigMob_rewardVideo", "0_-1");
    }

    /**
     * Full-screen video entry; each write replaces the previous pair.
     */
    public static void setSigMobFullScreenVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("SigMob_fullScreenVideo", now).apply();
    }

    /**
     * Reads the full-screen video pair, or the default.
     */
    public static String getSigMobFullScreenVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("SigMob_fullScreenVideo", "0_-1");
    }

    /**
     * Splash entry for the last prefix group; time 20 with times 2 stores 20_2.
     */
    public static void setKsSplashLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("KS_splash", now).apply();
    }

    /**
     * Returns the splash pair, or 0_-1 for a null Context.
     */
    public static String getKsSplashLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("KS_splash", "0_-1");
    }

    /**
     * Reward-video entry; times 0 is kept as 0.
     */
    public static void setKsRewardVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("KS_rewardVideo", now).apply();
    }

    /**
     * Reads the reward-video pair for this prefix.
     */
    public static String getKsRewardVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("KS_rewardVideo", "0_-1");
    }

    /**
     * Full-screen video entry; time 3 with times -9 stores 3_-1.
     */
    public static void setKsFullScreenVideoLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("KS_fullScreenVideo", now).apply();
    }

    /**
     * Reads the full-screen video pair, with 0_-1 as the default.
     */
    public static String getKsFullScreenVideoLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("KS_fullScreenVideo", "0_-1");
    }

    /**
     * Native entry; time 11 with times 11 stores 11_11.
     */
    public static void setKsNativeLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("KS_native", now).apply();
    }

    /**
     * Reads the native pair written by setKsNativeLimit.
     */
    public static String getKsNativeLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("KS_native", "0_-1");
    }

    /**
     * Draw-feed entry; like every setter here, a null Context makes the call a no-op.
     */
    public static void setKsDrawFeedLimit(Context context, long time, int times) {
        if (context == null) return;
        String now = time + "_" + (times < 0 ? -1 : times);
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString("KS_drawFeed", now).apply();
    }

    /**
     * Reads the draw-feed pair; this is the last slot key in the limit file.
     */
    public static String getKsDrawFeedLimit(Context context) {
        if (context == null) return "0_-1";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("KS_drawFeed", "0_-1");
    }


    //存储预加载广告的顺序
    public static void setAdPriority(Context context, String name, String type) {
        // Uses the separate AdConfig file under priority_ plus type; type splash with name X
        // stores X under priority_splash and replaces any earlier name.
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
        // A null type becomes the key priority_null through concatenation, so all null-typed calls
        // share one entry.
        sp.edit().putString("priority_" + type, name).apply();
    }

    /**
     * Returns the empty string both for a null Context and for a type that was never set, so
     * callers cannot tell the two apart.
     */
    public static String getAdPriority(Context context, String type) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
        // The key is built exactly as in setAdPriority, so both calls must be given the same type
        // string.
        return sp.getString("priority_" + type, "");
    }
}
