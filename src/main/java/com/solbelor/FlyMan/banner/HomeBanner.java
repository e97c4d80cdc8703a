/*
 * Shows one promotional banner as a small icon button that slides in from the right screen edge
 * and opens the ad when tapped. loadTextures must run first, because it cuts the seven animation
 * frames from one sheet and fetches the banner, and init reads both. init builds a layer holding
 * the icon sprite and the animated button, caches the icon texture and, when a banner was fetched,
 * calls showBanner. showBanner places the layer off screen and restarts the slide that the update
 * listener carries out. All state is static, and once loadFailed is set, init, showBanner and
 * hideBanner return at once.
 */
package com.solbelor.FlyMan.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.solbelor.FlyMan.R;
import com.solbelor.ads.client.data.AdItem;
import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.bannerad.BannerInfo;
import com.solbelor.glengine3d.config.Screen;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;
import com.solbelor.glengine3d.engine.view.GameView;
import com.solbelor.glengine3d.resource.texture.RegionFactory;
import com.solbelor.glengine3d.resource.texture.Texture;
import com.solbelor.glengine3d.resource.texture.TextureManager;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class HomeBanner {
	private static TextureRegion iconSprite;
	/**
	 * Filled by loadTextures with seven 104 by 102 regions; init hands them to the animation clip,
	 * so init must not run before they are set.
	 */
	private static TextureRegion[] frameTextures = new TextureRegion[7];
	private static Sprite buttonSprite; 
	private static AnimatedSprite buttonAnimation;
	private static Node scene;
  private static boolean isAdVisible;
	private static BannerInfo bannerAd = null;
	private static boolean adClicked = false;
	private static Texture newGameTexture;
	private static float marginX;
	private static float marginY;
	private static float slideEnd;
	private static float slideOffset;
	private static float slideStep;
	private static int slideState;
	private static float stageHeight;
	private static float stageWidth;
	private static Context appContext;
	private static boolean loadFailed = false;

	public static void init(GameView engine, Activity activity)
	{
	  if(loadFailed)
	    return;
    try
    {
      scene = engine.getWorld().getRootLayer().createLayer();
      appContext = activity;
      // Sized 64 by 64 to match the scaled icon bitmap whose region later replaces this texture's.
      buttonSprite = scene.addSprite(newGameTexture, 64F, 64F);
      // One clip over the seven frames, with one duration entry per frame.
      buttonAnimation = scene.addAnimatedSprite(new AnimationClip[] {
				      new AnimationClip(
				          frameTextures, 
				          new FrameTiming(0), new int[] {
				            4, 4, 4, 6, 6, 6, 6
			             })
      });
      // Margins follow the screen scale; for example, a scaleX of 1.5 gives a horizontal margin of
      // 12.
      marginX = 8F * Screen.scaleX;
      marginY = 12F * Screen.scaleY;

      stageWidth = 780F;
      stageHeight = 430F;
      scene.setUpdateListener(new UpdateListener() {
          @Override
    	  public void onUpdate()
          {
            // While hidden, the slide pauses where it is.
            if(!isAdVisible || buttonSprite == null)
              return;
            
            if(!loadFailed)
          	{
          	  // slide the banner in from the right edge until it reaches its end position
          	  switch(slideState)
          	  {
	          	  case 0:
	          		  // Each update moves the layer 2 units left until slideOffset reaches
	          		  // slideEnd. If Screen.width is 854 and slideEnd is 780, that takes 37
	          		  // updates; an odd width such as 855 stops at 779, one unit past the end.
	          		  if(slideOffset > slideEnd)
	          		  {
	          			  slideOffset -= slideStep;
	          			  scene.translate(-slideStep, 0F);
	          		  }
	          		  else
	          		  {
	          		    // State 1 has no matching case, so the layer stays put until showBanner
	          		    // resets the state to 0.
	          		    slideStep = 0F;
	          			  slideState++;
	          		  }
	          		  break;
          	  }
          	}
            
          }
      });

      buttonAnimation.setOnClickListener(new ClickListener() {

        @Override
        public void onClick(float pressX, float pressY)
        {
          // Setting adClicked stops every later showBanner from making the layer visible again.
          BannerAdManager.open(appContext, bannerAd.item);
          adClicked = true;
          hideBanner();
        }

      });
      
      if(bannerAd != null)
      {
        if(iconSprite == null)
        {
          // Without a config the copy below has no format to use, so loading is marked failed and
          // the layer is left unshown.
          if(bannerAd.icon.getConfig() == null)
          {
            loadFailed = true;
            Log.e("ICON FORMAT ERROR", "Bitmap's internal config isn't in one of the public formats");
            return;
          }
          // The copy is scaled to 64 by 64 and made into a texture only once; iconSprite is
          // static, so later init calls reuse it.
          Bitmap bitmap = bannerAd.icon.copy(bannerAd.icon.getConfig(), false);
          Texture iconTexture = TextureManager.getInstance().fromBitmap(Bitmap.createScaledBitmap(bitmap, 64, 64, true));
          iconSprite = RegionFactory.getInstance().create(iconTexture, 0.0F, 0.0F, iconTexture.getWidth(), iconTexture.getHeight());
        }
        buttonSprite.setRegion(iconSprite);
        
        scene.setCenter(427F, 240F);
        // Shifts the icon left and up by the scaled margins.
        buttonSprite.translate(-marginX, -marginY);
        showBanner();
      }
    }
    catch(OutOfMemoryError e)
    {
      // An out-of-memory error here disables the banner instead of ending the app.
      loadFailed = true;
    }
  }

  public static void loadTextures(Context appContext)
  {
    try
    {
	    newGameTexture = TextureManager.getInstance().load(appContext.getResources(), R.drawable.new_game_tv);
	    // Frame i starts at x = 2 + 104 * i, so frame 6 spans 626 to 730.
	    for(int i = 0; i < 7; i++)
	      frameTextures[i] = RegionFactory.getInstance().create(newGameTexture, 2 + 104 * i, 0.0F, 104F, 102F);
	    // The banner is fetched only once; later loads keep the first one.
	    if(bannerAd == null)
	      bannerAd = BannerAdManager.getBanner();
	    return;
    }
    catch(OutOfMemoryError e)
    {
    	loadFailed = true;
    }
  }

  public static void showBanner()
  {
    if(loadFailed)
    	return;
    
    if(bannerAd == null)
    	return;
	
    float newSlideEnd = stageWidth;
    float yPos = stageHeight;
        
    if(!loadFailed)
    {
	    // Starts the layer at the right screen edge at stageHeight; slideOffset tracks the same x
	    // so the update listener knows when to stop.
	    scene.setPosition(Screen.width, yPos);
	    slideOffset = Screen.width;
	    slideEnd = newSlideEnd;
	    slideStep = 2F;
	    slideState = 0;
    }
	    
    // The layer stays hidden if the ad was clicked or init never made the sprite, yet the slide is
    // still reset and onBannerShown is still reported.
    if(!loadFailed && buttonSprite != null && !adClicked)
    {
      if(bannerAd != null)
      {
	    isAdVisible = true;
	    scene.setVisible(isAdVisible);
      }
    }
    Context context = appContext;
    AdItem item = bannerAd.item;
    BannerAdManager.onBannerShown();
  }

  public static void hideBanner()
  {
    if(loadFailed)
      return;
    // Updates stop moving the layer as soon as isAdVisible is false.
    isAdVisible = false;
    scene.setVisible(isAdVisible);
  }
}
