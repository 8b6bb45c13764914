package cn.mivofen.xiuparty.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 digests: hash for passwords and signatures, getMd5 for a downloaded file. Both return
 * lower-case hex, or null when the file cannot be read.
 */
public class FileHashUtils {

	public static String hash(String text) {
		MessageDigest digester = md5();
		try {
			digester.update(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must provide UTF-8.
			throw new IllegalStateException(e);
		}
		return toHex(digester.digest());
	}

	public static String getMd5(String filePath) {
		MessageDigest digester = md5();
		byte[] buffer = new byte[8192];
		int count;
		try (InputStream in = new FileInputStream(filePath)) {
			while ((count = in.read(buffer)) != -1) {
				digester.update(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return toHex(digester.digest());
	}

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] digest) {
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			builder.append(Character.forDigit((b & 0xF0) >> 4, 16));
			builder.append(Character.forDigit(b & 0x0F, 16));
		}
		return builder.toString();
	}
}
