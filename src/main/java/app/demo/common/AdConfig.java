package app.demo.common;

/**
 * The channel number (xshgg) and channel version (xsggg) the demo ad screens send with each
 * request; the same values ChannelConfig starts with.
 */
public class AdConfig {
    public static String xshgg = "1";
    public static String xsggg = "1.0";
}
