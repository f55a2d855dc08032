/*
 * Reversibly scrambles short hex strings while keeping their length fixed, and uses this to
 * recover a numeric app id from an app key. A binary key string is derived from MD5 hashes of key
 * and keyMask. encode runs ENCODE_TIMES rounds, each permuting six characters with a swapBox6 row,
 * XOR-ing each half with bits from the two ends of the key string, then rotating the key right one
 * place. decode runs the rounds in reverse order. decodeAppId splits an app key into parts,
 * decodes the id and accepts it only if a check value matches.
 */
package com.wiyun.sdk.util;

import java.io.IOException;
import java.util.Random;

public class FixLengthCrypter {
	public static final int ENCODE_TIMES = 16;

	static final int SHIFT_LEFT = -1;
	static final int SHIFT_RIGHT = 1;
	static Random random = new Random();
	static int[][] swapBox6 = { { 2, 3, 5, 4, 1, 0 }, { 3, 4, 5, 1, 0, 2 },
			{ 0, 5, 2, 1, 3, 4 }, { 5, 4, 3, 2, 0, 1 }, { 5, 3, 1, 4, 0, 2 },
			{ 2, 4, 0, 3, 5, 1 }, { 4, 2, 0, 3, 1, 5 }, { 4, 0, 2, 5, 1, 3 } };

	/**
	 * Works on exactly six characters: output position n takes the input character at
	 * swapBox6[row][n], where the row is boxID mod 8. Shorter input throws, and extra characters
	 * are dropped.
	 */
	private static String swapChar(String origStr, int boxID) {
		String result = new String();
		int i = boxID % 8;
		for (int i1 = 0; i1 < 6; i1++) {
			result += origStr.charAt(swapBox6[i][i1]);
		}
		return result;
	}

	/**
	 * Inverse of swapChar for the same boxID: input character n goes back to position
	 * swapBox6[row][n].
	 */
	private static String unSwapChar(String origStr, int boxID) {
		String result = new String();
		int i = boxID % 8;
		char[] temp = origStr.toCharArray();
		int i1;
		for (i1 = 0; i1 < 6; i1++) {
			temp[swapBox6[i][i1]] = origStr.charAt(i1);
		}
		for (i1 = 0; i1 < 6; i1++) {
			result += temp[i1];
		}
		return result;
	}

	/**
	 * Eight hex digits of each MD5 fit a long, so both values are non-negative. Both are formatted
	 * as ten decimal digits, joined and hashed again, and the first ENCODE_TIMES characters of
	 * that hash are mixed into x. The returned binary string has no leading zeros, so its length
	 * varies with the key.
	 */
	private static String getKeyBinString(String key, String keyMask)
			throws IOException {
		String tempkey, k1;
		long k = Math.abs(Long.parseLong(DexUtilities.md5(key).substring(0, 8),
				16));
		long km = Math.abs(Long.parseLong(DexUtilities.md5(keyMask).substring(
				0, 8), 16));
		long x = k ^ km;
		k1 = String.format("%010d", k);

		String k2 = String.format("%010d", km);

		tempkey = DexUtilities.md5(k1 + k2);
		for (int j = 0; j < ENCODE_TIMES; j++) {
			if (j % 2 == 0) {
				x = Math.abs(((tempkey.charAt(j) ^ x) << 2 ^ km) % 1000000000);
			} else {
				x = x ^ tempkey.charAt(j);
			}
		}
		String r = Long.toBinaryString(x);
		if (r.length() > 56) {
			r.substring(0, 55);
		}
		return r;
	}

	/**
	 * Rotates s by step mod its length. Right by 1 turns "1011" into "1101", and left by 1 turns
	 * it into "0111". A step that is a multiple of the length returns s unchanged, and an empty s
	 * throws ArithmeticException.
	 */
	private static String strCycleShift(String s, int mode, int step) {
		String result = s;
		String left;
		String right;
		int i = step % s.length();

		if (i > 0) {
			switch (mode) {
			case SHIFT_LEFT:
				i++;
				left = result.substring(i - 1, result.length());
				right = result.substring(0, i - 1);
				result = left + right;
				break;
			case SHIFT_RIGHT:
				left = result.substring(result.length() - i, result.length());
				right = result.substring(0, result.length() - i);
				result = left + right;
				break;
			}
			s = result;
		}

		return s;
	}

	/**
	 * Odd-length input is left-padded with one zero so the halves are equal. Each half is
	 * rewritten as at least three hex digits, so the round structure assumes six-digit input. The
	 * key string must be at least splitPos bits long.
	 */
	private static String encode(String origNumber, String key, String keyMask) {
		String result = origNumber;
		String k;
		int splitPos = origNumber.length() / 2;
		int origLen = origNumber.length();
		int r1, r2, k1, k2;

		if (origLen % 2 == 1) {
			origLen++;
			splitPos = origLen / 2;
			result = "0" + origNumber;
		}
		try {
			k = getKeyBinString(key, keyMask);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		for (int i = 1; i <= ENCODE_TIMES; i++) {
			result = swapChar(result, i);

			r1 = Integer.parseInt(result.substring(0, splitPos), 16);
			r2 = Integer.parseInt(result.substring(splitPos, origLen), 16);

			k1 = Integer.valueOf(k.substring(0, splitPos), 2);
			k2 = Integer.valueOf(k.substring(k.length() - splitPos, k.length()),
					2);

			String m1 = String.format("%03x", r1 ^ k1);
			String m2 = String.format("%03x", r2 ^ k2);
			result = m1 + m2;
			k = strCycleShift(k, SHIFT_RIGHT, 1);
		}

		return result;
	}

	/**
	 * The key starts rotated right ENCODE_TIMES - 1 places, where encode's last round left it, and
	 * turns left once per round. Round i therefore uses encode's key for round i + 1, and the XOR
	 * is undone before unSwapChar, reversing encode's order.
	 */
	private static String decode(String codeNumber, String key, String keyMask)
			throws IOException {
		String code = codeNumber;
		String k;
		int splitPos = codeNumber.length() / 2;
		int origLen = codeNumber.length();
		int m1, m2;
		int k1, k2;

		k = getKeyBinString(key, keyMask);
		k = strCycleShift(k, SHIFT_RIGHT, ENCODE_TIMES - 1);
		for (int i = ENCODE_TIMES - 1; i >= 0; i--) {
			m1 = (int) Long.parseLong(code.substring(0, splitPos), 16);
			m2 = (int) Long.parseLong(code.substring(splitPos, origLen), 16);

			k1 = Integer.valueOf(k.substring(0, splitPos), 2);
			k2 = Integer.valueOf(k.substring(k.length() - splitPos, k.length()),
					2);

			String r1 = String.format("%03x", m1 ^ k1);
			String r2 = String.format("%03x", m2 ^ k2);
			code = r1 + r2;
			k = strCycleShift(k, SHIFT_LEFT, 1);
			code = unSwapChar(code, i + 1);
		}

		return code;
	}

	/**
	 * Returns null for null input, input shorter than 10 characters, any exception, or a failed
	 * check. A 15-character key gets a '0' inserted after its eighth character before parsing.
	 */
	public static String decodeAppId(String resId) {
		String s = null;
		if (resId == null || resId.length() < 10) {
			return s;
		}
		try {
			if (resId.length() == 15) {
				resId = resId.substring(0, 8) + "0" + resId.substring(8);
			}
			// The first two hex digits give vNum, and the first eight act as the key, with their
			// MD5 as the mask. The last two give remainder, and the six before them, XOR-ed with
			// remainder, give the encoded id.
			int vNum = Integer.parseInt(resId.substring(0, 2), 16);
			String key = resId.substring(0, 8);
			int remainder = Integer.parseInt(resId.substring(resId.length() - 2), 16);
			int appid = Integer.parseInt(resId.substring(resId.length() - 8, resId.length() - 2), 16);
			appid = appid ^ remainder;
			String origcode = String.format("%06x", appid);
			String id = decode(origcode, key,
					DexUtilities.md5(key));
			appid = Integer.parseInt(id, 16);
			// The decoded id is accepted only when appid * 997 mod vNum equals remainder. A vNum
			// of 0 throws inside the try, which yields null.
			if (((appid * 997) % vNum) == remainder) {
				s = String.valueOf(appid);
			}
		} catch (Exception e) {
			//ignore
		}
		return s;
	}
}
