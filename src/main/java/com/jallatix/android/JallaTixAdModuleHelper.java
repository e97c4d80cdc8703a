/*
 * Static helpers used while caching an ad. One collects the list of cached pages, one collects
 * resource URLs, and one maps a URL to its cache and temp paths.
 */
package com.jallatix.android;

import android.net.Uri;

import java.io.File;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an ad page: its own resources (each src="http...") and the pages it links to that are to
 * be cached with it, listed in the page as <!--cache URL URL ...-->.
 */
class JallaTixAdModuleHelper {
	/**
	 * Captures the URL inside src="..." only for http or https, stopping at the closing quote.
	 */
	private static final Pattern SOURCE = Pattern.compile("src=\"(https?://[^\"]+)\"");

	/** false: the cache list is not closed. */
	static boolean parserCacheData(String body, LinkedList<String> list) {
		int start = body.indexOf("<!--cache");
		if (start == -1) {
			return true;
		}
		int end = body.indexOf("-->", start);
		if (end == -1) {
			return false;
		}
		// The 9 skips the length of "<!--cache". The text between it and --> is trimmed and split
		// on whitespace, so " a b " gives a and b.
		for (String url : body.substring(start + 9, end).trim().split("\\s+")) {
			// Skips the single empty string that splitting an empty list yields.
			if (url.length() != 0) {
				list.add(url);
			}
		}
		return true;
	}

	/** false: the body is no HTML page. */
	static boolean parserAdData(String body, LinkedList<String> list) {
		// Only a lower-case "<html" counts.
		if (body.indexOf("<html") == -1) {
			return false;
		}
		Matcher matcher = SOURCE.matcher(body);
		while (matcher.find()) {
			// Duplicates are dropped, so each URL appears once in first-seen order; the list may
			// already hold URLs from earlier calls.
			if (!list.contains(matcher.group(1))) {
				list.add(matcher.group(1));
			}
		}
		return true;
	}

	/** <cacheDir>/Cache/<hash>_<file name> and <cacheDir>/Temp/<hash>_<file name>.tmp; cacheDir null: the app's. */
	static boolean generateCacheURLFormSourceURL(String cacheDir, String sourceURL,
			StringBuilder targetURL, StringBuilder tempURL) {
		if (cacheDir == null) {
			cacheDir = JallaTixAppInfo.packageCacheDir;
		}
		File cache = new File(cacheDir, "Cache");
		File temp = new File(cacheDir, "Temp");
		// Fails when either directory is missing and cannot be made.
		if (!(cache.isDirectory() || cache.mkdirs()) || !(temp.isDirectory() || temp.mkdirs())) {
			return false;
		}
		// The hex hash of the whole URL keeps apart two URLs with the same last segment, such as
		// a/x.png and b/x.png. A URL with no path segment gives null here, so the name ends in
		// "null".
		String name = Integer.toHexString(sourceURL.hashCode()) + "_" + Uri.parse(sourceURL).getLastPathSegment();
		targetURL.append(new File(cache, name).getPath());
		tempURL.append(new File(temp, name).getPath()).append(".tmp");
		return true;
	}
}
