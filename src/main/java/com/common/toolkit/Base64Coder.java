package com.common.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder {

	// Mapping table from 6-bit nibbles to Base64 characters.
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	// Maps a Base64 character to its 6-bit value; the '=' padding counts as zero.
	private static int decodeChar(char ch) {
		if (ch >= 'A' && ch <= 'Z') {
			return ch - 'A';
		} else if (ch >= 'a' && ch <= 'z') {
			return ch - 'a' + 26;
		} else if (ch >= '0' && ch <= '9') {
			return ch - '0' + 52;
		} else if (ch == '+') {
			return 62;
		} else if (ch == '/') {
			return 63;
		} else if (ch == '=') {
			return 0;
		}
		throw new RuntimeException("unexpected code: " + ch);
	}

	/**
	 * Encodes bytes into Base64 format. A blank is inserted after every 15
	 * groups of four characters.
	 * 
	 * @param data
	 *            the bytes to be encoded.
	 * @return A String with the Base64 encoded data.
	 */
	public static String encode(byte[] data) {
		int len = data.length;
		StringBuffer buf = new StringBuffer(data.length * 3 / 2);
		int end = len - 3;
		int i = 0;
		int linecount = 0;
		while (i <= end) {
			int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8)
					| (data[i + 2] & 0x0ff);
			buf.append(alphabet[(d >> 18) & 63]);
			buf.append(alphabet[(d >> 12) & 63]);
			buf.append(alphabet[(d >> 6) & 63]);
			buf.append(alphabet[d & 63]);
			i += 3;
			if (linecount++ >= 14) {
				linecount = 0;
				buf.append(" ");
			}
		}
		if (i == len - 2) {
			int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);
			buf.append(alphabet[(d >> 18) & 63]);
			buf.append(alphabet[(d >> 12) & 63]);
			buf.append(alphabet[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == len - 1) {
			int d = (data[i] & 0x0ff) << 16;
			buf.append(alphabet[(d >> 18) & 63]);
			buf.append(alphabet[(d >> 12) & 63]);
			buf.append("==");
		}
		return buf.toString();
	}

	private static void decodeInto(String base64, OutputStream os) throws IOException {
		int last = base64.length();
		for (int i = 0; i < last;) {
			// Skip whitespace
			while (i < last && base64.charAt(i) <= ' ')
				i++;
			if (i == last)
				break;
			int tri = (decodeChar(base64.charAt(i)) << 18) + (decodeChar(base64.charAt(i + 1)) << 12)
					+ (decodeChar(base64.charAt(i + 2)) << 6) + (decodeChar(base64.charAt(i + 3)));
			os.write((tri >> 16) & 255);
			if (base64.charAt(i + 2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (base64.charAt(i + 3) == '=')
				break;
			os.write(tri & 255);
			i += 4;
		}
	}

	/**
	 * Decodes a Base64 string.
	 * 
	 * @param base64
	 *            a Base64 String.
	 * @return The decoded bytes.
	 */
	public static byte[] decode(String base64) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			decodeInto(base64, os);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] result = os.toByteArray();
		try {
			os.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return result;
	}

}
