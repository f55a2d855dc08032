/*
 * Static helpers for strings, streams, files, version numbers, hashing, hex and DES, plus control
 * of a progress activity. Most methods swallow exceptions and return a neutral value, such as an
 * empty string, null or false, so callers must check results rather than catch. The MD5 methods
 * build on md5digest and encodeHex, and decryptDES reuses toByte and md5digest. showProgressView
 * and hideProgressView share one static flag: a hide only acts after a show, and repeated shows
 * launch a single activity.
 */
package com.wiyun.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wiyun.sdk.SDKUpdater;
import com.wiyun.sdk.WiYun;
import com.wiyun.sdk.activity.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DexUtilities {
	public static String getUTF8String(byte[] b) {
		return b == null ? "" : getUTF8String(b, 0, b.length);
	}

	/**
	 * A null array also gives an empty string. The encoding exception is ignored and leaves s
	 * empty.
	 */
	public static String getUTF8String(byte[] b, int start, int length) {
		String s = "";
		try {
			s = b == null ? "" : new String(b, start, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// ignored
		}
		return s;
	}

	public static String getBodyAsString(InputStream is) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			// The first pass writes zero bytes because i starts at 0. After that, each read's
			// count is appended until read returns -1. The stream is left open.
			for (int i = 0; i != -1; i = is.read(buf)) {
				baos.write(buf, 0, i);
			}
			return getUTF8String(baos.toByteArray());
		} catch (Exception e) {
			// ignored
		}
		return "";
	}

	public static byte[] getBodyAsBytes(InputStream is) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			for (int i = 0; i != -1; i = is.read(buf)) {
				baos.write(buf, 0, i);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			// ignored
		}
		// Returns null on any error, whereas getBodyAsString returns an empty string.
		return null;
	}

	/**
	 * Creates missing parent directories, then overwrites the file. Returns false only on an
	 * IOException, and the stream is closed in finally either way.
	 */
	public static boolean saveToFile(File file, byte[] bytes) {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
		} catch (IOException e) {
			Log.w(WiYun.LOG, "Failed to save to file: " + file.getAbsolutePath());
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

	/**
	 * Compares dotted numeric versions part by part. "1.2.10" against "1.2.9" reaches the third
	 * part and returns 10 - 9 = 1. "1.2" against "1.2.0" agrees on the shared parts and returns 2
	 * - 3 = -1. A non-numeric part stops the loop, leaving the part counts to decide, and null
	 * counts as zero parts.
	 */
	public static int compareVersion(String v1, String v2) {
		String[] strings1 = v1 == null ? new String[0] : v1.split("\\.");
		String[] strings2 = v2 == null ? new String[0] : v2.split("\\.");
		int len1 = strings1.length;
		int len2 = strings2.length;
		for (int i = 0; i < len1 && i < len2; i++) {
			int iv1, iv2;
			try {
				iv1 = Integer.parseInt(strings1[i]);
				iv2 = Integer.parseInt(strings2[i]);
			} catch (Exception e) {
				break;
			}
			int ret = iv1 - iv2;
			if (ret != 0) {
				return ret;
			}
		}
		return len1 - len2;
	}

	protected static byte[] md5digest(byte[] data) {
		byte[] bs = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			bs = md.digest();
		} catch (Exception e) {
			// ignored
		}
		return bs;
	}

	protected static String encodeHex(byte[] data) {
		int l = data.length;
		// Each byte becomes two lowercase hex characters, high nibble first. Masking with 0xF0
		// before >>> keeps a negative byte from sign-extending, so (byte)0xAB gives 'a' then 'b'.
		char[] out = new char[l << 1];
		for (int i = 0, j = 0; i < l; i++) {
			out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
			out[j++] = DIGITS_LOWER[0x0F & data[i]];
		}
		return new String(out);
	}

	private final static char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes.
	 */
	public static String md5(String data) {
		String s = "";
		try {
			byte[] sig = md5digest(data.getBytes("UTF-8"));
			s = encodeHex(sig);
		} catch (UnsupportedEncodingException e) {
			// ignored
		}
		return s;
	}

	/**
	 * Hashes chunk by chunk until read returns 0 or -1. Any exception gives null, and the stream
	 * is left open.
	 */
	public static String md5(InputStream is) {
		String s = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[1024];
			int len;
			do {
				len = is.read(buf);
				if (len > 0) {
					md.update(buf, 0, len);
				}
			} while (len > 0);
			byte[] sig = md.digest();
			s = encodeHex(sig);
		} catch (Exception e) {
			// ignored
		}
		return s;
	}

	public static String md5(byte[] data) {
		byte[] sig = md5digest(data);
		return encodeHex(sig);
	}

	/**
	 * Parses two hex digits per byte, so a trailing odd digit is ignored: "0aF" gives {0x0a}.
	 * Non-hex text throws NumberFormatException.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length();
		len = len / 2;
		byte[] ret = new byte[len];
		for (int i = 0; i < len; i++) {
			Integer v = Integer.valueOf(
					hexString.substring(i * 2, i * 2 + 2), 16);
			ret[i] = v.byteValue();
		}
		return ret;
	}

	/**
	 * Accumulates byte pairs big-endian: "0102" gives 1 * 256 + 2 = 258. More than four pairs
	 * overflow int without any check.
	 */
	public static int hexToInt(String hexString) {
		int len = hexString.length();
		len = len / 2;
		int s = 0;
		for (int i = 0; i < len; i++) {
			Integer v = Integer.valueOf(
					hexString.substring(i * 2, i * 2 + 2), 16);
			s = s * 256 + v;
		}
		return s;
	}

	/**
	 * The DES key is the first 8 bytes of the MD5 of keystr, encoded in the platform default
	 * charset. The input must be hex ciphertext in CBC mode with PKCS5 padding. Any failure prints
	 * the stack trace and returns an empty string.
	 */
	public static String decryptDES(String encryptedCode, String keystr) {
		try {
			byte[] encBytes = toByte(encryptedCode);
			byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0 };
			IvParameterSpec zeroIv = new IvParameterSpec(iv);
			byte[] md5 = md5digest(keystr.getBytes());
			byte[] keyBytes = { md5[0], md5[1], md5[2], md5[3], md5[4],
					md5[5], md5[6], md5[7] };
			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
			byte[] decBytes = cipher.doFinal(encBytes);
			return new String(decBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static boolean sProgressViewShow = false;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the dialog. SDKUpdater's class name
	 * is passed as the caller extra.
	 */
	public static void showProgressView(Context context, String title) {
		if (!sProgressViewShow) {
			sProgressViewShow = true;

			Intent intent = new Intent(context, ProgressDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setPackage(context.getPackageName());

			intent.putExtra(ProgressDialog.EXTRA_HINTTEXT_KEY, title);
			String callbackKey = SDKUpdater.class.getName();
			intent.putExtra(ProgressDialog.EXTRA_CALLER_KEY, callbackKey);
			context.startActivity(intent);
		}
	}

	/**
	 * The dialog is closed by a broadcast limited to this package rather than through a direct
	 * reference. The flag is cleared before sending.
	 */
	public static void hideProgressView(Context context) {
		if (sProgressViewShow) {
			sProgressViewShow = false;

			Intent intent = new Intent();
			intent.addCategory(ProgressDialog.ACTION_CATEGORY);
			intent.setAction(ProgressDialog.ACTION_HIDE);
			intent.setPackage(context.getPackageName());
			String callbackKey = SDKUpdater.class.getName();
			intent.putExtra("callback", callbackKey);

			context.sendBroadcast(intent);
		}
	}
}
