/*
 * Maps an ad-size index to its width and height.
 */
package com.jallatix.android;

/** The ad sizes by index (params "AdSize"), in pixels: 320x50, 300x250, 468x60, 728x90. */
class JallaTixAdSize {
	private static final int[][] SIZES = { { 320, 50 }, { 300, 250 }, { 468, 60 }, { 728, 90 } };

	/**
	 * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	static int getADWidth(int index) {
		return SIZES[index][0];
	}

	static int getAdHeight(int index) {
		return SIZES[index][1];
	}
}
