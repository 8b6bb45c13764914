/*
 * Computes a message digest of a file's contents or of a string's bytes and returns it as
 * lowercase hexadecimal, two characters per digest byte; the SMS task uses hashText to build its
 * request signature.
 */
package com.sms.template.http;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class HashUtil {

	public static String hashFile(String filePath) {
		StringBuilder strBuilder = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("");
			FileInputStream fis = new FileInputStream(filePath);
			byte[] bytes = new byte[1024];
			int byteCount;
			// Reads in chunks of up to 1024 bytes and feeds only byteCount bytes of each chunk, so
			// a short final read adds no stale bytes from the previous one.
			while ((byteCount = fis.read(bytes)) != -1) {
				digester.update(bytes, 0, byteCount);
			}
			strBuilder = new StringBuilder();
			byte[] digest = digester.digest();
			for (byte b : digest) {
				// High nibble first, then low nibble; Character.forDigit yields '0'-'9' and
				// 'a'-'f', so byte 0x3C becomes "3c" and 0x05 keeps its leading zero as "05".
				strBuilder.append(Character.forDigit((b & 0xF0) >> 4, 16));
				strBuilder.append(Character.forDigit(b & 0x0F, 16));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strBuilder.toString();
	}

	public static String hashText(String text) {
		StringBuilder strBuilder = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("");
			strBuilder = new StringBuilder();
			byte[] newText;
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// on devices with different defaults.
			newText = text.getBytes();
			digester.update(newText);
			byte[] digest = digester.digest();
			for (byte b : digest) {
				strBuilder.append(Character.forDigit((b & 0xF0) >> 4, 16));
				strBuilder.append(Character.forDigit(b & 0x0F, 16));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return strBuilder.toString();
	}
	
}
