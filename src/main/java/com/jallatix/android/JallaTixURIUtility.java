/*
 * Splits a query string into a map of decoded values.
 */
package com.jallatix.android;

import java.net.URLDecoder;
import java.util.HashMap;

class JallaTixURIUtility {
	/** "a=1&b=x%20y" gives {a=1, b=x y}. */
	static HashMap<String, String> parserURIQuery(String query) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			// Pairs with no = or with an empty name are skipped; names are not decoded, and a
			// later duplicate wins.
			if (i > 0) {
				map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1)));
			}
		}
		return map;
	}
}
