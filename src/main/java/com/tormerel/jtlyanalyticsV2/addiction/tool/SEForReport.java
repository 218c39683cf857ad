/*
 * Encrypts and decrypts report payloads with AES through one shared, lazily created instance. The
 * key is Base64-decoded from a char table when the class loads. init builds a key spec from the
 * key's ASCII bytes and one cipher for each direction, and both ciphers are reused on every call.
 * The static DO_* helpers convert between UTF-8 strings and bytes, some with Base64 added, and
 * return an empty string or null on failure instead of throwing.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SEForReport {

	private static SEForReport instance = null;

	private final static String key;
	static {
		key = new String(Base64.decode(String.valueOf(new char[] { 77, 68, 69, 121, 77, 122, 81, 49, 78, 106,
				99, 52, 79, 87, 70, 105, 89, 50, 82, 108, 90, 103, 61, 61 }), Base64.DEFAULT));
	}

	private SecretKeySpec skeySpec;
	private Cipher encrypt;
	private Cipher decrypt;

	private SEForReport() {
		init();
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SEForReport getInstance() {
		if (instance == null) {
			instance = new SEForReport();
		}
		return instance;
	}

	public static String DO_ENCRYPT_BASE64(String content) {

		// Null gives "" here but null in DO_ENCRYPT. An empty string makes encrypt return null,
		// the encode step then throws, and the result is also "".
		if (content == null)
			return "";

		try {
			byte[] plain_bytes = content.getBytes("utf-8");
			byte[] encrypted_bytes = getInstance().encrypt(plain_bytes);
			return Base64.encodeToString(encrypted_bytes, Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static byte[] DO_ENCRYPT(String content) {

		if (content == null)
			return null;

		try {
			byte[] plain_bytes = content.getBytes("utf-8");
			return getInstance().encrypt(plain_bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String DO_DECRYPT_BASE64(String content) {
		if (content == null)
			return "";

		try {
			byte[] encrypted_bytes = Base64.decode(content, Base64.DEFAULT);
			byte[] plain_bytes = getInstance().decrypt(encrypted_bytes, 0, encrypted_bytes.length);
			return new String(plain_bytes, "utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static String DO_DECRYPT(byte[] content) {
		if (content == null)
			return "";

		try {
			// A failed decryption returns null, which makes new String throw, so bad input ends as
			// "".
			byte[] plain_bytes = getInstance().decrypt(content, 0, content.length);
			return new String(plain_bytes, "utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	private void init() {
		try {
			byte[] raw = key.getBytes("ASCII");
			skeySpec = new SecretKeySpec(raw, "AES");

			// Plain "AES" uses the provider's default mode and padding, so the other side must use
			// the same transformation. If init fails, the ciphers stay null and encrypt and
			// decrypt return null.
			encrypt = Cipher.getInstance("AES");
			encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

			decrypt = Cipher.getInstance("AES");
			decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public byte[] encrypt(byte[] plain_bytes) {

		byte[] encrypted_bytes = null;
		if (plain_bytes != null && plain_bytes.length > 0) {
			try {
				// doFinal resets the cipher after each call, so the one instance can be reused.
				// Empty input returns null.
				encrypted_bytes = encrypt.doFinal(plain_bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return encrypted_bytes;
	}

	public byte[] decrypt(byte[] encrypted_bytes, int offset, int len) {
		byte[] plain_bytes = null;
		if (encrypted_bytes != null && len > 0) {
			try {
				plain_bytes = decrypt.doFinal(encrypted_bytes, offset, len);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return plain_bytes;
	}

}
