/*
 * Holds one level per plane, read from preferences, plus three fixed six-row tables.
 */
package com.solbelor.FlyMan.common;

import android.content.Context;

import com.solbelor.util.prefs.PrefsUtil;

public final class PlaneData
{
  public int[] planeLevels = new int[] {
     1, 0, 0, 0, 0, 0     
  };

  public static final int[] unlockCosts = {
    1, 4, 6, 8, 9, 10
  };

  public static final int[] scoreThresholds = {
     0, 1000, 1500, 2000, 2500, 3000
  };
  
  public static final float[][] rewardTable = {     
     {         1000f, 1f    }, 
     {         2000f, 1.99f   }, 
     {         5000f, 4.5f    }, 
     {        10000f, 8f    }, 
     {        20000f, 15f    }, 
     {        30000f, 20f    }
  };
  
  public PlaneData(Context c)
  {
    // Keys plane_2 to plane_6 fill indices 1 to 5 and default to 0; index 0 is never read here and
    // stays 1.
    planeLevels[1] = PrefsUtil.getInt(c, "plane_2", 0);
    planeLevels[2] = PrefsUtil.getInt(c, "plane_3", 0);
    planeLevels[3] = PrefsUtil.getInt(c, "plane_4", 0);
    planeLevels[4] = PrefsUtil.getInt(c, "plane_5", 0);
    planeLevels[5] = PrefsUtil.getInt(c, "plane_6", 0);
    
  }

 }
