/*
 * Converts between bytes and standard Base64 text, using A–Z, a–z, 0–9, '+' and '/' with '='
 * padding. encode packs each 3-byte group into a 24-bit int and emits four 6-bit symbols, adding a
 * space after every 15 groups. decode runs the string through decodeInto, which skips whitespace
 * between 4-character groups. decodeInto maps each symbol through decodeChar and writes up to
 * three bytes per group into a ByteArrayOutputStream.
 */
package cn.tortatix.android.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(byte[] input) {
		int iOff = 0;
		int iLen = input.length;
		// Initial capacity only; the buffer still grows for the 4/3 expansion plus the inserted
		// spaces.
		StringBuffer out = new StringBuffer(input.length * 3 / 2);
		int ip = iOff;
		int iEnd = iOff + iLen;
		int line = 0;
		// Handles full 3-byte groups; e.g. bytes 0x4D 0x61 0x6E give o0 = 0x4D616E, whose 6-bit
		// indexes 19, 22, 5 and 46 produce "TWFu".
		while (ip <= iEnd - 3) {
			int i0 = (input[ip++] & 0xff) << 16;
			int i1 = (input[ip++] & 0xff) << 8;
			int i2 = input[ip++] & 0xff;
			int o0 = i0 | i1 | i2;
			out.append(ALPHABET[(o0 >>> 18) & 0x3f]);
			out.append(ALPHABET[(o0 >>> 12) & 0x3f]);
			out.append(ALPHABET[(o0 >>> 6) & 0x3f]);
			out.append(ALPHABET[o0 & 0x3f]);
			// The space comes after every 60 output characters, a multiple of 4, so it always
			// falls between groups, where decodeInto skips whitespace.
			if (++line >= 15){
				out.append(" ");
				line = 0;
			}
		}
		// Two leftover bytes fill 16 of the 24 bits, so three symbols carry them and one '=' pads
		// the group.
		if (ip == iOff + iLen - 2) {
			int i0 = (input[ip++] & 0xff) << 16;
			int i1 = (input[ip++] & 0xff) << 8;
			int o0 = i0 | i1;
			out.append(ALPHABET[(o0 >>> 18) & 0x3f]);
			out.append(ALPHABET[(o0 >>> 12) & 0x3f]);
			out.append(ALPHABET[(o0 >>> 6) & 0x3f]);
			out.append("=");
		} else if (ip == iOff + iLen - 1) {
			int i0 = (input[ip++] & 0xff) << 16;
			int o0 = i0;
			out.append(ALPHABET[(o0 >>> 18) & 0x3f]);
			out.append(ALPHABET[(o0 >>> 12) & 0x3f]);
			out.append("==");
		}
		return out.toString();
	}

	private static int decodeChar(char c) {
		int x;
		if (c >= 'A' && c <= 'Z') x = c - 'A';
		else if (c >= 'a' && c <= 'z') x = c - 'a' + 26;
		else if (c >= '0' && c <= '9') x = c - '0' + 26 + 26;
		else {
			switch (c) {
			case '+':
				x = 62;
				break;
			case '/':
				x = 63;
				break;
			// '=' counts as zero so a padded group still combines into one int; decodeInto checks
			// for '=' itself to decide how many bytes to keep.
			case '=':
				x = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}
		return x;
	}

	public static byte[] decode(String s) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeInto(s, out);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] result = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return result;
	}

	private static void decodeInto(String base64, OutputStream w) throws IOException {
		int ip = 0;
		int len = base64.length();
		while (true) {
			while (ip < len && base64.charAt(ip) <= ' ') {
				ip++;
			}
			if (ip == len) break;
			// Reads one whole 4-character group starting at ip, after any whitespace has been
			// skipped.
			int i0 = (decodeChar(base64.charAt(ip)) << 18) + (decodeChar(base64.charAt(ip + 1)) << 12)
					+ (decodeChar(base64.charAt(ip + 2)) << 6) + decodeChar(base64.charAt(ip + 3));
			w.write((i0 >> 16) & 0xff);
			// A '=' in the third slot leaves one data byte and one in the fourth leaves two;
			// decoding stops after the padded group.
			if (base64.charAt(ip + 2) == '=') break;
			w.write((i0 >> 8) & 0xff);
			if (base64.charAt(ip + 3) == '=') break;
			w.write((i0) & 0xff);
			ip += 4;
		}
	}
}
