/*
 * Encrypts and decrypts UTF-8 strings with AES/CBC/PKCS5Padding, carrying the ciphertext as text
 * through ByteCodec. encrypt and decrypt pass a built-in key and IV to the WithKey methods, and
 * every failure is printed and returned as an empty string.
 */
package app.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加解密
 */

public class AesCrypto {

    public static String decrypt(String str) {
        String strKey = "YOUR_AES_KEY_16B";
        String strIv = "YOUR_AES_IV_16BY";
        return decryptWithKey(str, strKey, strIv);
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws and "" is returned.
     */
    public static String decryptWithKey(String str, String strKey, String strIv) {
        try {
            byte[] cipherText = ByteCodec.decode(str);
            IvParameterSpec iv = new IvParameterSpec(strIv.getBytes()); //必须16位
            SecretKeySpec skeySpec = new SecretKeySpec(strKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 算法/模式/补码方式
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] plainText = cipher.doFinal(cipherText);
            return new String(plainText, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String encrypt(String str) {
        String strKey = "YOUR_AES_KEY_16B";
        String strIv = "YOUR_AES_IV_16BY";
        return encryptWithKey(str, strKey, strIv);
    }

    /**
     * PKCS5 pads to the next 16-byte block: 5 bytes encrypt to 16 and 16 bytes encrypt to 32. A
     * null str also yields "".
     */
    public static String encryptWithKey(String str, String strKey, String strIv) {
        try {
            IvParameterSpec iv = new IvParameterSpec(strIv.getBytes()); //必须16位
            SecretKeySpec skeySpec = new SecretKeySpec(strKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] cipherText = cipher.doFinal(str.getBytes("UTF-8"));
            // Line breaks are stripped so the result is a single line.
            return ByteCodec.encode(cipherText).replaceAll("[\r\n]", "");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
