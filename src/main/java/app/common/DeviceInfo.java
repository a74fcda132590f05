/*
 * Gathers device and network facts: a local IP address, a carrier class from the SIM operator
 * code, the connection class, and a persistent device identifier. The identifier lives in a static
 * cache backed by default preferences, and getUniqueId fills it once through a chain of loaders
 * that each stop when the cache is already set. getIpAddressString and isWifiConnected both rely
 * on getNetworkType, and getSimOperatorType requires isSimReady and isMobileDataEnabled to pass
 * first. Most lookups catch failures and return a fallback instead of throwing.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Process-wide cache of the identifier; every loader checks it first, so once it is set, later
     * loaders and getUniqueId calls leave it unchanged.
     */
    public static String uniqueId;
    /**
     * Key under which getUniqueId saves the identifier in the default preferences; changing it
     * leaves the saved value unread, so a new identifier gets built.
     */
    public static String uniqueIdKey = "unique_id";

    /**
     * Returns the first non-loopback address of the first interface that has one, which may be
     * IPv6 since no address family is filtered. Returns "" if none is found or the scan throws
     * SocketException.
     */
    public static String getLocalIpAddress() {
        String hostIp = "";
        try {
            // get the device ip address
            Enumeration<NetworkInterface> nis = NetworkInterface
                    .getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // get all ip addresses of the device
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (ia.isLoopbackAddress()) {
                        continue;
                    }
                    hostIp = ia.getHostAddress();
                    // Returning here stops at the first match, so interface order decides which
                    // address is reported.
                    return hostIp;
                }
            }
        } catch (SocketException socketex) {
        }
        return hostIp;
    }

    // Convert the 32-bit integer IPV4 address to a string
    public static String formatIpAddress(int ipAddress) {
        // The int holds the first octet in its lowest byte and is read low byte first: 0x0101A8C0
        // gives 192.168.1.1. Masking with 0xFF keeps sign bits out, so a top byte of 0xC0 still
        // prints 192.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }

    /**
     * 生成一个随机的uuid来做为当前手机的标识
     */
    public static void initRandomUniqueId(Context context) {
        // Final fallback in getUniqueId; a new UUID differs every time, so the identifier stays
        // stable only because getUniqueId saves it.
        if (!TextUtils.isEmpty(uniqueId)) {
            return;
        }
        uniqueId = UUID.randomUUID().toString();
    }

    /**
     * 读取设备的serial number作为标识的一部分
     */
    public static void loadSerialNumber() {
        if (!TextUtils.isEmpty(uniqueId)) {
            return;
        }
        // An empty serial leaves uniqueId unset so that initRandomUniqueId can still supply one.
        String serialNumber = Build.SERIAL;
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        uniqueId = serialNumber;
    }

    /**
     * 读取设备的android id作为标识的一部分
     */
    public static void loadAndroidId(Context context) {
        if (!TextUtils.isEmpty(uniqueId)) {
            return;
        }
        // A Settings lookup that throws is caught and printed, leaving uniqueId unset for the next
        // loader.
        try {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                return;
            }
            // This one fixed value is rejected like an empty one, letting the later loaders supply
            // the identifier.
            if ("9774d56d682e549c".equals(androidId)) {
                return;
            }
            uniqueId = androidId;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns -1 when the SIM is not ready or any call throws, -2 when mobile data reports
     * disabled, 1, 2 or 3 for the operator code groups below, and 0 for any other code. Example: a
     * ready SIM with data on and operator 46003 returns 3.
     */
    public static int getSimOperatorType(Context context) {
        try {
            if (!isSimReady(context)) return -1;
            // isMobileDataEnabled returns false on any reflection failure, so such a device also
            // gets -2.
            if (!isMobileDataEnabled(context)) return -2;
            String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                return 2;
            }
            if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator) || "46007".equals(simOperator)) {
                return 1;
            }
            if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
                return 3;
            }
            return 0;
        } catch (Throwable throwable) {
            return -1;
        }
    }

    /**
     * 读取设备的imei作为标识的一部分
     * 需要读取权限： <uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    @SuppressLint("MissingPermission")
    public static void loadImei(Context context) {
        if (!TextUtils.isEmpty(uniqueId)) {
            return;
        }
        // android 9.0及以上不再读取imei
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone-state permission; the
            // catch prints it and leaves uniqueId unset, so getUniqueId falls through to the
            // Android ID.
            String imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                return;
            }

            uniqueId = imei;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the Wi-Fi manager's address only when getNetworkType reports WIFI; on any other result
     * it scans the interfaces, and any exception returns "".
     */
    public static String getIpAddressString(Context context) {
        try {
            String ipAddress = "";
            if (isWifiConnected(context)) {
                WifiManager wifiManager
                        = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The address arrives as an int that formatIpAddress turns into dotted form; 0
                // formats as 0.0.0.0.
                int ip = wifiInfo.getIpAddress();
                ipAddress = formatIpAddress(ip);
            } else {
                ipAddress = getLocalIpAddress();
            }

            return ipAddress;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Connection classes returned by getNetworkType; callers compare constants, as isWifiConnected
     * does.
     */
    public enum NetworkType {
        NONE(0),
        MOBILE(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        WIFI(4),
        MOBILE_4G(5);

        NetworkType(int value) {
        }
    }

    /**
     * Returns NONE when there is no active or available network, WIFI for Wi-Fi, a speed class for
     * a mobile connection, and MOBILE for other connection types or whenever a call throws.
     */
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                int type = activeNetInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // Codes are matched as literal numbers; a code not listed falls to the
                        // subtype-name check in default.
                        int networkType = teleMgr.getNetworkType();
                        switch (networkType) {
                            case 1:  // GPRS-低速率
                            case 2:  // EDGE-低速率
                            case 4:  // CDMA
                            case 7:  // 1xRTT
                            case 11:  // IDEN
                            case 16:  // GSM - 低速率
                                return NetworkType.MOBILE_2G;
                            case 3:  // UMTS
                            case 5:  // EVDO_0 - 高速率
                            case 6:  // EVDO_A - 高速率
                            case 8:  // HSDPA
                            case 9:  // HSUPA
                            case 10:  // HSPA
                            case 12:  // EVDO_B
                            case 14:  // EHRPD
                            case 15:  // HSPAP
                            case 17:  // TD-SCDMA
                                return NetworkType.MOBILE_3G;
                            case 13:  // LTE - 高速率
                            case 18:  // IWLAN
                            case 19:  // LTE_CA
                                return NetworkType.MOBILE_4G;
                            default:
                                // Example: a subtype of wcdma matches case-insensitively and gives
                                // MOBILE_3G; anything else, including an empty name, gives MOBILE.
                                String subtypeName = activeNetInfo.getSubtypeName();
                                if (!TextUtils.isEmpty(subtypeName) && (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                        || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000"))) {
                                    return NetworkType.MOBILE_3G;
                                } else {
                                    return NetworkType.MOBILE;
                                }
                        }
                    // The mobile branch always returns from its inner switch, so control never
                    // falls through into this case.
                    case ConnectivityManager.TYPE_WIFI:
                        return NetworkType.WIFI;
                }

                // Any other active connection type, for example Ethernet, is reported as MOBILE.
                return NetworkType.MOBILE;
            }

            return NetworkType.NONE;
        } catch (Throwable throwable) {
            return NetworkType.MOBILE;
        }
    }

    public static String getUniqueId(Context context) {
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        //从磁盘中读取
        uniqueId = PreferenceManager.getDefaultSharedPreferences(context).getString(uniqueIdKey, "");
        if (!TextUtils.isEmpty(uniqueId))
            return uniqueId;
        // Each loader returns at once if an earlier one set uniqueId, so IMEI beats Android ID,
        // which beats the serial, which beats the random UUID.
        loadImei(context);
        loadAndroidId(context);
        loadSerialNumber();
        initRandomUniqueId(context);
        // The value is saved even when the UUID fallback produced it, so that random value is
        // reused on later runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(uniqueIdKey, uniqueId).apply();
        return uniqueId;
    }

    public static boolean isSimReady(Context context) {
        int simStatus = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Only SIM_STATE_READY counts; absent, locked or unknown states all return false.
        return simStatus == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            // The method is looked up by reflection; any failure, including a null result failing
            // to unbox, returns false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        // Because this derives from getNetworkType, a lookup that throws there counts as MOBILE
        // and this returns false.
        NetworkType networkType = getNetworkType(context);
        return NetworkType.WIFI.equals(networkType);
    }

}
