/*
 * Reads and writes whole files as UTF-8 text, and reports failure by returning false or null.
 */
package com.jallatix.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

class JallaTixFileUtility {
	static boolean writeStringToFile(File file, String text) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(EncodingUtils.getBytes(text, "UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static String readStringFromFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			// A single read. An empty file returns -1, which the max below turns into 0, giving an
			// empty string.
			int length = in.read(buffer);
			in.close();
			return EncodingUtils.getString(buffer, 0, Math.max(length, 0), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
