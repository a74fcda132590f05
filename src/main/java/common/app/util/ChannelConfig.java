package common.app.util;

/**
 * Channel number and version sent with each ad request. The channel screen shows and overwrites
 * them; they are kept for the life of the process only.
 */
public class ChannelConfig {
    public static String channelNum = "1";
    public static String channelVersion = "1.0";
}
