/*
 * Loads sixteen sound effects into one SoundPool on the first init and plays them by their fixed
 * effect numbers 1 to 16. loadSound records the pool's sample id for each number in soundIds,
 * which playSound looks up. Playback is skipped while GameState.musicOn is false or before init
 * has created the pool.
 */
package com.solbelor.FlyMan.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.FlyMan.R;
import com.solbelor.FlyMan.hud.GameState;

import java.util.HashMap;

public final class SoundManager
{ 
	 private static SoundPool soundPool;
	 private static HashMap<Integer, Integer> soundIds;	
	 private static Context appContext;
	 
	 /**
	  * The music stream volume, read once during init.
	  */
	 public static int savedVolume ;
	 public static boolean enabled = true;

	 
	 public static int soundEffect1=1;
	 
	 public static int soundEffect2=2;
	 public static int soundEffect3=3;
	 public static int soundEffect4=4;
	 public static int soundEffect5=5;
	 public static int soundEffect6=6;
	 public static int soundEffect7=7;
	 public static int soundEffect8=8;
	 public static int soundEffect9=9;
	 public static int soundEffect10=10;
	 public static int soundEffect11=11;
	 public static int soundEffect12=12;
	 public static int soundEffect13=13;
	 public static int soundEffect14=14;
	 public static int soundEffect15=15;
	 public static int soundEffect16=16;

	 

 	public static void init(Context context)
	{
 		  try
  	  {
	  	  // appContext is set before anything loads, so a call after a partial failure also skips
	  	  // loading.
	  	  if(appContext == null)
	  	  {
	  	    appContext = context;
	  	    // Up to 15 sounds play at once, on the music stream.
	  	    soundPool = new SoundPool(  15, AudioManager.STREAM_MUSIC, 100);
	  	    soundIds = new HashMap<Integer, Integer>();
	  	    savedVolume = ((AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE))
            .getStreamVolume(AudioManager.STREAM_MUSIC);
  	    
        	loadSound(R.raw.snn001, soundEffect1);
		
		    	loadSound(R.raw.snn002,soundEffect2);
		    	loadSound(R.raw.snn003, soundEffect3);
		    	loadSound(R.raw.snn004, soundEffect4);
		    	loadSound(R.raw.snn005, soundEffect5);
		    	loadSound(R.raw.snn006, soundEffect6);
		    	loadSound(R.raw.snn007, soundEffect7);
		    	loadSound(R.raw.snn008, soundEffect8);
		    	loadSound(R.raw.snn009, soundEffect9);
		    	loadSound(R.raw.snn010, soundEffect10);
		    	loadSound(R.raw.snn011, soundEffect11);
		    	loadSound(R.raw.snn012, soundEffect12);
		    	loadSound(R.raw.snn013, soundEffect13);
		    	loadSound(R.raw.snn014, soundEffect14);
		    	loadSound(R.raw.snn015, soundEffect15);
		    	loadSound(R.raw.snd001, soundEffect16);
	  	  }
	  	}
  	  catch(Exception e)
  	  {
  	    e.printStackTrace();
  	  }
		
		  // Set on every call, even when init failed.
		  enabled=true;
 		
	}
		
	private static void loadSound(int Resource, int SoundId) {
		// The effect number also serves as the load priority argument.
		int Id = soundPool.load(appContext, Resource, SoundId);
		soundIds.put(SoundId, Integer.valueOf(Id));
	}
	
	public static void playSound(int SoundId) {
	  if(!GameState.musicOn || soundPool == null)
	    return;
	  try
    {
	  	// Every effect plays at 0.1 on both channels, with priority 1, no loop and normal rate.
	  	float volume = 0.1f;
      // An unknown effect number gets null from the map; the unboxing then fails, and the error is
      // caught and printed.
      soundPool.play(soundIds.get(SoundId), volume, volume, 1, 0, 1.0F);
	  }
	  catch(Exception e)
	  {
	    e.printStackTrace();
    }
	}
}
