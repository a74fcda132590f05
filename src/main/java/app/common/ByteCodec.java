package app.common;

import android.util.Base64;

/**
 * Base64 for the AES payloads: encode gives one line, decode takes any line breaks.
 */
public class ByteCodec {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
