/*
 * Holds one shared AES key with a ready encrypt Cipher and decrypt Cipher, both built once in the
 * static initializer. It exposes one-shot Encrypt and Decrypt over whole byte arrays, each
 * returning null on any failure.
 */
package com.ly.sdk.point.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PointAes {
	public static String ENCRYPT = "en";
	public static String DECRYPT = "de";

	private static String key = "";
	private static javax.crypto.Cipher encrypt;
	private static javax.crypto.Cipher decrypt;

	static {
		try {
			// The key text is Base64-decoded from a char array, and its ASCII bytes become the AES
			// key. If that key length is one AES rejects, init throws, the exception is printed,
			// and both ciphers stay null.
			key = new String(
					Base64.decode(
							String.valueOf(new char[]{'U', 'E', 'x', 'B', 'Q', '0', 'V', 'I', 'T', '0', 'x', 'E', 'R',
									'V', 'J', 'L', 'R', 'V', 'k', 'x', 'M', 'g', '=', '='}), Base64.DEFAULT));
			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher en_cipher = Cipher.getInstance("AES");
			en_cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypt = en_cipher;

			Cipher de_cipher = Cipher.getInstance("AES");
			de_cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			decrypt = de_cipher;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * doFinal handles the whole array and leaves the shared cipher ready for the next call. A null
	 * cipher from failed setup, or input that does not decrypt, yields null.
	 */
	public static byte[] Decrypt(byte[] sSrc) {
		try {
			return decrypt.doFinal(sSrc);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Same contract as Decrypt; callers must treat null as a failed encryption.
	 */
	public static byte[] Encrypt(byte[] ssrc) {

		try {
			return encrypt.doFinal(ssrc);
		} catch (Exception ex) {
			return null;
		}
	}

}
