/*
 * Loads every texture and its named regions during startup and reports progress to the loading
 * screen as it goes. loadLoadingScreen runs first and fills a separate loadingSprites map for the
 * loading screen itself. loadTextures then picks the language from the device locale, loads the
 * sheets into public static fields, builds spritesByName from JSON files paired by position with
 * those textures, and ends with HomeBanner's own loading. TextLabel reads these statics, so it
 * depends on loadTextures having finished.
 */
package com.solbelor.FlyMan.common;

import android.content.Context;

import com.solbelor.FlyMan.R;
import com.solbelor.FlyMan.hud.LoadingScreen;
import com.solbelor.glengine3d.resource.texture.Texture;
import com.solbelor.glengine3d.resource.texture.TextureManager;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class TextureLoader
{
  public static Texture skyTexture;
  public static Texture starTexture;
  public static Texture dialogTexture;
  public static Texture all01Texture;
  public static Texture all02Texture;
  public static Texture all03Texture;
  public static Texture loadingTexture;
  public static Texture lettersTexture;
  public static Texture chineseTexture;
  public static Texture chinese2Texture;
  public static Texture planeTexture;
  public static Texture menuTexture; 
  public static Texture menu2Texture;
  public static Texture buttonTexture;
  public static Texture helpTexture;
  public static Texture balloonTexture;
  public static Texture shopTexture;
  public static Texture laserTexture;
  
  public static boolean isChinese = false;

  public static HashMap<String, TextureRegion> loadingSprites;

  public static HashMap<String, TextureRegion> spritesByName;

  public static void loadLoadingScreen(Context appContext, GL10 gl)
  {
    // Unlike the other sheets, this one is loaded with the GL handle passed in.
    loadingTexture = TextureManager.getInstance().loadLoadingTexture(gl, appContext.getResources());
    loadingSprites = TextureManager.getInstance()
        .loadRegions(appContext.getApplicationContext(), "loading.json", loadingTexture);
  }

  public static void loadTextures(Context appContext)
  {
    // This total must equal the number of advanceProgress calls below. Nine plain loads, button,
    // help, dialog, balloon and the final banner step make 14. The chinese, chinese2, shop and
    // laser loads do not advance progress.
    int totalCount = 14;
    // Set before the first step, so each advance is measured against the full total.
    LoadingScreen.getInstance().progressTotal = totalCount;
    
    // Only the country is checked: a CN country selects the Chinese sheets, while any other
    // country, such as TW, gets English.
    isChinese = appContext.getResources()
    .getConfiguration().locale.getCountry().equals("CN");
    
    lettersTexture = TextureManager.getInstance()
        .load(appContext.getResources(), R.drawable.letters);
    LoadingScreen.getInstance().advanceProgress();

    skyTexture = TextureManager.getInstance().load(appContext.getResources(), R.drawable.sky);
    LoadingScreen.getInstance().advanceProgress();
    starTexture = TextureManager.getInstance()
        .load(appContext.getResources(), R.drawable.star);
    LoadingScreen.getInstance().advanceProgress();
    all01Texture = TextureManager.getInstance().load(appContext.getResources(),
        R.drawable.all01);
    LoadingScreen.getInstance().advanceProgress();
    all02Texture = TextureManager.getInstance().load(appContext.getResources(),
        R.drawable.all02);
    LoadingScreen.getInstance().advanceProgress();
    all03Texture = TextureManager.getInstance().load(appContext.getResources(),
        R.drawable.all03);
    LoadingScreen.getInstance().advanceProgress();
    planeTexture = TextureManager.getInstance().load(appContext.getResources(),
        R.drawable.plane);
    LoadingScreen.getInstance().advanceProgress();
    menuTexture = TextureManager.getInstance().load(appContext.getResources(), R.drawable.menu);
    LoadingScreen.getInstance().advanceProgress();
    menu2Texture = TextureManager.getInstance().load(appContext.getResources(), R.drawable.menu2);
    LoadingScreen.getInstance().advanceProgress();
 
    
    // Each branch here and in the help choice below advances once, so the total holds in either
    // language.
    if(isChinese) {
    	buttonTexture = TextureManager.getInstance()
      .load(appContext.getResources(), R.drawable.buttonchinese);
	    LoadingScreen.getInstance().advanceProgress();
    } else {
    	buttonTexture = TextureManager.getInstance()
      .load(appContext.getResources(), R.drawable.buttonenglish);
	    LoadingScreen.getInstance().advanceProgress();
    }
    if(isChinese) {
      helpTexture = TextureManager.getInstance()
    	.load(appContext.getResources(), R.drawable.helpchinese);
    	LoadingScreen.getInstance().advanceProgress();
      } else {
    	helpTexture = TextureManager.getInstance()
      		  .load(appContext.getResources(), R.drawable.helpenglish);
   	      LoadingScreen.getInstance().advanceProgress();
    }
    
    dialogTexture = TextureManager.getInstance()
    	      .load(appContext.getResources(), R.drawable.dialog);
        LoadingScreen.getInstance().advanceProgress();
    
    balloonTexture = TextureManager.getInstance()
    	      .load(appContext.getResources(), R.drawable.balloon);
        LoadingScreen.getInstance().advanceProgress();
       
    // The two Chinese glyph sheets are loaded only in the Chinese case; otherwise these fields are
    // not set here.
    if(isChinese) {
    	chineseTexture = TextureManager.getInstance().load(appContext.getResources(),
        R.drawable.chinese);
   	
        chinese2Texture = TextureManager.getInstance().load(appContext.getResources(),
                R.drawable.chinese2);
    }
    // Shop and laser load in both languages; laser has no JSON in either list, so none of its
    // regions get names.
    shopTexture = TextureManager.getInstance()
  	      .load(appContext.getResources(), R.drawable.shop);
    laserTexture = TextureManager.getInstance()
        .load(appContext.getResources(), R.drawable.laser);
  
    
    Texture[] textureList = null;
    String[] fileList = null;
    
   // fileList and textureList are parallel, since file i describes the regions of texture i, so
   // their order must match. The Chinese lists have 14 entries and the English lists 12, lacking
   // chinese and chinese2. Sky and star have no JSON and so no named regions.
   if(isChinese) {
	    fileList = new String[] { "letters.json", "all01.json",
		        "all02.json", "all03.json", "plane.json",  "menu.json",
		        "menu2.json","buttonchinese.json","helpchinese.json","dialog.json","balloon.json","chinese.json","chinese2.json","shop.json" };
	    
	    textureList = new Texture[] { lettersTexture, all01Texture,
		        all02Texture, all03Texture, planeTexture, menuTexture,menu2Texture,buttonTexture,helpTexture,dialogTexture,balloonTexture,chineseTexture, chinese2Texture,shopTexture };
   } else {
	    fileList = new String[] { "letters.json", "all01.json",
		        "all02.json", "all03.json", "plane.json",  "menu.json",
		        "menu2.json","buttonenglish.json","helpenglish.json","dialog.json","balloon.json","shop.json" };
	    
	    textureList = new Texture[] { lettersTexture, all01Texture,
		        all02Texture, all03Texture, planeTexture, menuTexture,menu2Texture,buttonTexture,helpTexture,dialogTexture, balloonTexture, shopTexture};
   }

    
    // Regions from every sheet go into the single spritesByName map, which TextLabel reads by
    // names such as letter0.
    spritesByName = TextureManager.getInstance()
        .loadRegions(appContext, fileList, textureList);
    
    //init banner textures
   com.solbelor.FlyMan.banner.HomeBanner.loadTextures(appContext);
    // This last step follows HomeBanner's loading, which catches its own out-of-memory error, so
    // it is counted even when that loading fails.
    LoadingScreen.getInstance().advanceProgress();
  }
}
