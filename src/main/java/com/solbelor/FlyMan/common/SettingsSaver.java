/*
 * Writes game state to preferences in three groups, each chosen by its own static flag: progress,
 * plane parts and levels, and weapons. setContext must be called first, since saveData returns
 * without writing while no context is stored. saveAsync runs saveData on a fresh thread, and
 * because saveData is synchronized, overlapping saves run one after another. saveMoney and
 * saveRated each write a single key straight away, ignoring the flags.
 */
package com.solbelor.FlyMan.common;

import android.content.Context;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.util.prefs.PrefsUtil;

public final class SettingsSaver extends Thread 
{ 
	public static boolean saveRequested = false;
	public static boolean saveProgress = false;
	public static boolean savePlanes = false;
	public static boolean saveWeapons = false;
	private static Context appContext;
	private static PlayerPlane profile;
	 
	public static void setContext(Context context)
	{
	  appContext = context;
	}
	 
	/**
	 * Each call starts a new thread, and the caller does not wait for the write.
	 */
	public static void saveAsync()
 	 {
 	   new Thread()
 	    {
 	     @Override
 	     public void run() {
 	         SettingsSaver.saveData();
 	     }

 	    }.start();
 	 }
	 
  public static synchronized void saveData()
  {
    // The plane profile is taken from gameController, again whenever a relaunch has built a new one.
    if(profile == null || profile != GameState.gameController.getBirdLayer().getBird())
    {
      if(GameState.gameController == null)
        return;
      profile = GameState.gameController.getBirdLayer().getBird();
    }
      
    if (appContext == null) {
      return;
    }
      
    // Each flag selects one group of keys. A flag is cleared just before its group is written, so a
    // save that returns early leaves the flag pending, and one asked for meanwhile writes it again.
    if(saveProgress)
    {
 	  saveProgress = false;
 	  PrefsUtil.put(appContext, "stage", GameState.stage);
 	  PrefsUtil.put(appContext, "totalBirds", GameState.totalBirds);
 	  // Money goes through saveInt with an int cast, the same form saveMoney writes, so both paths
 	  // agree on the key.
 	  PrefsUtil.saveInt(appContext, "money", (int)GameState.money);
 	  PrefsUtil.put(appContext, "isMusicOn", GameState.musicOn);
 	  PrefsUtil.put(appContext, "highScore", GameState.highScore);
	  PrefsUtil.put(appContext, "isRated", GameState.isRated);  
    }
	 
    if(savePlanes)
    {
 	  savePlanes = false;
 	  // Each part is stored as its index.
 	  PrefsUtil.put(appContext, "pilot", profile.getPilot().getIndex());
 	  PrefsUtil.put(appContext, "prow", profile.getProw().getIndex());
 	  PrefsUtil.put(appContext, "wings", profile.getWings().getIndex());
 	  PrefsUtil.put(appContext, "tail", profile.getTail().getIndex());
 	  PrefsUtil.put(appContext, "chasis", profile.getChassis().getIndex());
 	 
 	  // Index i of planeLevels is written as plane_(i+1), so the first plane's level goes to
 	  // plane_1.
 	  PrefsUtil.put(appContext, "plane_1", GameState.soundManager.planeLevels[0]);
	  PrefsUtil.put(appContext, "plane_2", GameState.soundManager.planeLevels[1]);  
	  PrefsUtil.put(appContext, "plane_3", GameState.soundManager.planeLevels[2]);  
	  PrefsUtil.put(appContext, "plane_4", GameState.soundManager.planeLevels[3]);
	  PrefsUtil.put(appContext, "plane_5", GameState.soundManager.planeLevels[4]);  
	  PrefsUtil.put(appContext, "plane_6", GameState.soundManager.planeLevels[5]);
    }
	 
    if(saveWeapons)
    {
 	  saveWeapons = false;
 	  PrefsUtil.put(appContext, "ski", profile.getSki().getIndex());
 	  // The pusher entry stores a count from the hook layer's wind, not an index.
 	  PrefsUtil.put(appContext, "pusher", GameState.gameController.getHookLayer().getWind().getCount());
 	  PrefsUtil.put(appContext, "catapult", profile.getPilot().getCatapult().getIndex());
 	  PrefsUtil.put(appContext, "laser", profile.getPilot().getLaser().getIndex());
 	  PrefsUtil.put(appContext, "rocket", profile.getRocket().getIndex());
    }
 	
 }     
  
  /**
   * Uses the context passed in, not the stored one, so it works before setContext.
   */
  public static void saveMoney(Context appContext)
  {
    PrefsUtil.saveInt(appContext, "money", (int)GameState.money);
  }
  
  public static void saveRated()
  {
	  // Uses the stored context, so setContext must have been called first.
	  PrefsUtil.put(appContext, "isRated", true);
  
  }
}
