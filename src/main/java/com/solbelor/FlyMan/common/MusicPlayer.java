/*
 * Keeps one shared background music player: init creates it once, looping at 0.2 volume, play
 * starts it only while GameState.musicOn is set, and pause stops it only while it is playing.
 * State errors from the player are caught and printed.
 */
package com.solbelor.FlyMan.common;

import android.content.Context;
import android.media.MediaPlayer;

import com.solbelor.FlyMan.R;
import com.solbelor.FlyMan.hud.GameState;

public final class MusicPlayer
{ 
	 private static MediaPlayer player = null;
   public static boolean enabled = true;

   public static void init(Context context)
 	 {
	   try
	   {
	     // Later init calls keep the first player and ignore their context.
	     if(player == null) {
	       player = MediaPlayer.create(context, R.raw.bg);
	       player.setLooping(true);
	       player.setVolume(0.2f, 0.2f);
	     }
		 } catch(Exception e) {
	     e.printStackTrace();
	   }
	 }
	 
	 public static void play()
 	 {
 	   try 
 	   {
 		   if(GameState.musicOn && player!=null) 
 		     player.start(); 		
 	  } catch(IllegalStateException e) {
 		  e.printStackTrace();
 	  }
 	 }
	 
	 public static void pause()
 	 {
 	   try 
 	   {
 		   if(player!=null && player.isPlaying()) 
 		     player.pause();
 	  } catch(IllegalStateException e) {
 		  e.printStackTrace();
 	  }
 	 } 
}
