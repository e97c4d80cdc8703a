/*
 * Maps a character code from 'A' to 'E' onto one of five switch animations. Any other value falls
 * back to the fade animation.
 */
package com.jallatix.android;

public class JallaTixSwitchAnimeFactory {
	private static final int Anime_Duration = 500;
	
	public static JallaTixSwitchAnime getSwitchAnimation(int animeType) {
		JallaTixSwitchAnime anime = null;
		switch (animeType) {
		case 'A':
			anime = new JallaTixRotationAnime();
			break;
		case 'B':
			anime = new JallaTixTranslateT2BAnime();
			break;
		case 'C':
			anime = new JallaTixTranslateL2RAnime();
			break;
		case 'D':
			anime = new JallaTixFadeAnime();
			break;
		case 'E':
			anime = new JallaTixEyeAnime();
			break;
		default:
			anime = new JallaTixFadeAnime();
			break;
		}
		
		return anime;
	}
	
	public static int randomAnimeType() {
		// The result is 'A' plus a number from 0 to 4. Example: random 0.73 gives 3.65, which
		// truncates to 3, so the result is 'D'.
		return (int)(Math.random() * 5 + 'A'); 
	}
}
