/*
 * AES singleton used by LYReport: the constructor decodes the key string, then init builds
 * reusable encrypt and decrypt Ciphers for the static helpers. Only null input is rejected up
 * front; the empty string and empty byte arrays go on to encrypt or decrypt, which return null for
 * them, so the helpers end in null or "" through caught exceptions.
 */
package com.ly.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密、解密
 */
public class SE {

    /**
     * Not volatile; getInstance is synchronized instead.
     */
    private static SE instance = null;

    private SecretKeySpec skeySpec;
    private Cipher encrypt;
    private Cipher decrypt;
    private static String key = "";

    private SE() {
        // The key must be set before init, which reads it to build the key spec.
        key = new String(android.util.Base64.decode(String.valueOf(new char[]{}), android.util.Base64.DEFAULT));
        init();
    }

    public static synchronized SE getInstance() {
        if (instance == null) {
            instance = new SE();
        }
        return instance;
    }

    /**
     * Example: "" gives empty bytes, encrypt returns null, Base64 encoding throws, and "" is
     * returned.
     */
    public static String DO_ENCRYPT_BASE64(String content) {
        if (content == null) {
            return "";
        }

        try {
            byte[] plain_bytes = content.getBytes("utf-8");
            return android.util.Base64.encodeToString(SE.getInstance().encrypt(plain_bytes), android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * For "" this returns null via encrypt's empty check; otherwise it returns raw cipher bytes.
     */
    public static byte[] DO_ENCRYPT(String content) {
        if (content == null) {
            return null;
        }

        try {
            byte[] plain_bytes = content.getBytes("utf-8");
            return SE.getInstance().encrypt(plain_bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes Base64 and decrypts. If decrypt returns null, the String constructor throws and ""
     * comes back.
     */
    public static String DO_DECRYPT_BASE64(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] encrypted_bytes = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
            byte[] plain_bytes = SE.getInstance().decrypt(encrypted_bytes, 0, encrypted_bytes.length);
            return new String(plain_bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty array makes decrypt return null, then the String constructor throws and "" is
     * returned.
     */
    public static String DO_DECRYPT(byte[] content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] plain_bytes = SE.getInstance().decrypt(content, 0, content.length);
            return new String(plain_bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void init() {
        try {
            byte[] raw = key.getBytes("ASCII");

            // A key length AES rejects makes the init calls below throw. The catch leaves the
            // ciphers null, and encrypt and decrypt then return null.
            skeySpec = new SecretKeySpec(raw, "AES");

            encrypt = Cipher.getInstance("AES");
            encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

            decrypt = Cipher.getInstance("AES");
            decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input, or any cipher error, yields null.
     */
    public byte[] encrypt(byte[] plain_bytes) {
        byte[] encrypted_bytes = null;
        if (plain_bytes != null && plain_bytes.length > 0) {
            try {
                encrypted_bytes = encrypt.doFinal(plain_bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encrypted_bytes;
        }
        return null;
    }

    /**
     * Only len is checked; offset and len must lie within the array, or doFinal throws and null is
     * returned.
     */
    public byte[] decrypt(byte[] encrypted_bytes, int offset, int len) {
        byte[] plain_bytes = null;
        if (encrypted_bytes != null && len > 0) {
            try {
                plain_bytes = decrypt.doFinal(encrypted_bytes, offset, len);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return plain_bytes;
        }
        return null;
    }
}
