package app.caps;

public class FrequencyConfig {

    public static boolean enabled = false;

    public static String configKey = "";

    public static String splashRecord = "0_-1";
    public static String rewardRecord = "0_-1";
    public static String interstitialRecord = "0_-1";

}
