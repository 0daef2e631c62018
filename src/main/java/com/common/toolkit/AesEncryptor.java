package com.common.toolkit;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

	public static SecretKeySpec primaryKey = new SecretKeySpec("PLACEHOLDER_KEY1".getBytes(), "AES");

	public static IvParameterSpec primaryIv = new IvParameterSpec("PLACEHOLDER_IV01".getBytes());

	public static SecretKeySpec secondaryKey = new SecretKeySpec("PLACEHOLDER_KEY".getBytes(), "AES");

	public static IvParameterSpec secondaryIv = new IvParameterSpec("PLACEHOLDER_IV02".getBytes());

	private Cipher encryptCipher;

	private Cipher decryptCipher;

	public static String postEncrypted(Context context, String url, String params) throws IOException {
		String actParams = INSTANCE.encrypt(AesEncryptor.primaryKey, AesEncryptor.primaryIv, params);
		String ret = HttpUtils.post(context, url, actParams, true);
		Logger.logDebug(context, "doPost url:" + url);
		Logger.logDebug(context, "doPost params:" + params);
		Logger.logDebug(context, "doPost actParams:" + actParams);
		Logger.logDebug(context, "doPost ret:" + ret);
		if (TextUtils.isEmpty(ret)) {
			ret = "";
		}
		return ret;
	}

	public String padRight(String s, int n) {
		return String.format("%1$-" + n + "s", s);
	}

	public String encrypt(SecretKeySpec key, IvParameterSpec iv, String decvalue) {
		decvalue = URLEncoder.encode(decvalue);
		try {
			encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
			// NoPadding mode: pad with spaces up to a multiple of the block size
			int len = decvalue.length();
			len = (int) Math.ceil(len / 16D) * 16;
			byte[] encryptedBytes = encryptCipher.doFinal(padRight(decvalue, len).getBytes());
			return Base64Coder.encode(encryptedBytes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String decrypt(SecretKeySpec key, IvParameterSpec iv, String encvalue) {
		try {
			decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);
			byte[] decryptedDataBytes = decryptCipher.doFinal(Base64Coder.decode(encvalue));
			try {
				return URLDecoder.decode(new String(decryptedDataBytes).trim(), "utf8");
			} catch (Exception e) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static AesEncryptor INSTANCE = new AesEncryptor();

	public AesEncryptor() {
		try {
			encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		}
		try {
			decryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		}
	}
}
