/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode under a password, exchanging the
 * ciphertext as unwrapped Base64. encrypt and decrypt hash the password with deriveKey, then hand
 * the key and the all-zero 16-byte IV to encryptBytes or decryptBytes, which can also be called
 * directly with any key and IV. Every call builds its own Cipher, so no cipher state is shared
 * between calls.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("all")
public class AesCrypt {
	/**
	 * Only static methods are offered, so instances cannot be created.
	 */
	private AesCrypt() {
	}

	private static final String TAG = "AESCrypt";
	public static boolean debugEnabled = false;

	// cipher configurations
	private static final String HASH_ALGORITHM = "SHA-256";
	/**
	 * Padding rounds the output up to whole 16-byte blocks and always adds at least one byte: a
	 * 5-byte message gives 16 bytes (24 Base64 chars), and a 16-byte message gives 32.
	 */
	private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";
	private static final String CHARSET_NAME = "UTF-8";

	// our hardcoded initialization vector

	private static final byte[] ZERO_IV = new byte[] { 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00 };

	/**
	 * The key and IV depend only on the password, so the same password and message always give the
	 * same Base64 text.
	 */
	public static String encrypt(String password, String message)
			throws GeneralSecurityException {
		try {
			final SecretKeySpec key = deriveKey(password);

			final byte[] cipherText = encryptBytes(key, ZERO_IV,
					message.getBytes(CHARSET_NAME));

			return Base64.encodeToString(cipherText, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// Wrapped so that callers only have to handle GeneralSecurityException.
			throw new GeneralSecurityException(e);
		}
	}

	/**
	 * One SHA-256 pass over the password's UTF-8 bytes yields 32 bytes, so the key is an AES-256
	 * key.
	 */
	private static SecretKeySpec deriveKey(String password)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] result = null;

		// hash the password
		final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
		byte[] bytes = password.getBytes(CHARSET_NAME);
		digest.update(bytes, 0, bytes.length);
		result = digest.digest();

		return new SecretKeySpec(result, "AES");
	}

	/**
	 * iv must be 16 bytes, the AES block size, or init throws InvalidAlgorithmParameterException.
	 */
	public static byte[] encryptBytes(SecretKeySpec key, byte[] iv,
			byte[] message) throws GeneralSecurityException {
		final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);

		// IV param
		final AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);

		cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
		final byte[] cipherText = cipher.doFinal(message);

		return cipherText;
	}

	/**
	 * Malformed Base64 makes Base64.decode throw IllegalArgumentException rather than
	 * GeneralSecurityException. A wrong password usually fails the padding check with
	 * BadPaddingException.
	 */
	public static String decrypt(String password, String base64EncodedCipherText)
			throws GeneralSecurityException {

		try {
			final SecretKeySpec key = deriveKey(password);

			final byte[] decodedCipherText = Base64.decode(
					base64EncodedCipherText, Base64.NO_WRAP);

			final byte[] decryptedBytes = decryptBytes(key, ZERO_IV,
					decodedCipherText);

			// Invalid UTF-8 sequences are replaced rather than reported, so garbled plaintext
			// still returns a string.
			final String message = new String(decryptedBytes, CHARSET_NAME);

			return message;
		} catch (UnsupportedEncodingException e) {
			throw new GeneralSecurityException(e);
		}
	}

	public static byte[] decryptBytes(SecretKeySpec key, byte[] iv,
			byte[] decodedCipherText) throws GeneralSecurityException {
		final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);

		// IV param
		final AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);

		cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
		final byte[] decryptedBytes = cipher.doFinal(decodedCipherText);

		return decryptedBytes;
	}

	/**
	 * Each byte becomes two uppercase hex digits, e.g. {0x3F, -1} gives "3FFF".
	 */
	private static String toHex(byte[] bytes) {
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking stops sign extension, so -1 becomes 255 and the index stays within 0..15.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
}
