/*
 * Encrypts and decrypts byte arrays with AES, using a fixed key built from a Base64 string. The
 * static initializer creates both Cipher objects once, and every call reuses them.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PointAes {
    public static String ENCRYPT = "en";
    public static String DECRYPT = "de";
    /*
     * 加密用的Key（Base64 编码）
     */
    private static String key = new String(Base64.decode(new String(new char[]{'M', 'D', 'E', 'y', 'M', 'z', 'Q', '1', 'N', 'j', 'c', '4', 'O', 'W', 'F', 'i', 'Y', '2', 'R', 'l', 'Z', 'g', '=', '='}), Base64.DEFAULT));
    private static Cipher encrypt;
    private static Cipher decrypt;


    static {
        try {
            // The ASCII bytes of the decoded text are the raw key, so they must be 16, 24 or 32
            // bytes long for AES to accept them.
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // Plain AES leaves the mode and padding to the provider's default.
            Cipher en_cipher = Cipher.getInstance("AES");
            en_cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypt = en_cipher;
            Cipher de_cipher = Cipher.getInstance("AES");
            de_cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypt = de_cipher;
        } catch (Exception e) {
            // If setup fails the ciphers stay null; Encrypt and Decrypt then catch the resulting
            // exception and return null.
            e.printStackTrace();
        }
    }

    /**
     * 数据进行解密
     *
     * @param sSrc 需要解密的数据
     * @return 返回解密后的数据，失败返回 null
     */
    public static byte[] Decrypt(byte[] sSrc) {
        try {
            return decrypt.doFinal(sSrc);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 数据加密
     *
     * @param ssrc 需要加密的数据
     * @return 返回加密后的数据，失败返回 null
     */
    public static byte[] Encrypt(byte[] ssrc) {
        try {
            return encrypt.doFinal(ssrc);
        } catch (Exception e) {
            return null;
        }
    }

}
