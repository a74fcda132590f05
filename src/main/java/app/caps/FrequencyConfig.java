/*
 * Static holder for a global switch, an app id and three per-format limit records, each defaulting
 * to 0_-1.
 */
package app.caps;

public class FrequencyConfig {

    public static boolean enabled = false;

    public static String appId = "";

    public static String splashLimitRecord = "0_-1";
    public static String interactionLimitRecord = "0_-1";
    public static String rewardLimitRecord = "0_-1";

}
