/*
 * Builds the whole hangar screen on the given scene node and serves as the hub its parts use to
 * reach each other. The constructor fixes the scene size and adds the background, clouds, plane
 * view, panels, category buttons, side buttons, labels and windows. It then installs a per-frame
 * label refresh and a touch interceptor. Each part receives this object while the constructor is
 * still running, so any part that calls a getter in its own constructor depends on the
 * construction order below. commitSave refreshes the panels and asks SettingsSaver to write planes
 * and progress.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hangar.PanelManager;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextLabel;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.plane.ScrollSprite;
import com.solbelor.FlyMan.result.HelpWindow;
import com.solbelor.FlyMan.result.ResetWindow;
import com.solbelor.FlyMan.result.ShopWindow;
import com.solbelor.FlyMan.result.UnlockWindow;
import com.solbelor.FlyMan.result.UpgradeScreen;

public final class GameContext
{
	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite[] toolboxes = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite[6];
	private com.solbelor.glengine3d.scene.graph.node.Node scene;
	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite background;

	private ScrollSprite cloud1;
	private ScrollSprite cloud2;
	private PlaneView planeView;

	private MorePanel morePanel;
	private GameBoxButton gameBoxButton;
	private Launcher launcher;

    private PanelManager panelManager;
	private StartButton startButton;
	private PilotButton pilotButton;
	private ProwButton prowButton;
	private WingSwitch wingSwitch;
	private TailSwitch tailSwitch;
	private ChasisButton chasisButton;
	private AddonsButton addonsButton;

	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite helpButton;
	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite buyButton;
	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite freeCoinsButton;

	private TextLabel stageLabel;
	private TextLabel moneyLabel;

	private UpgradeScreen upgradeScreen;
	private ResetWindow resetWindow;

	private UnlockWindow unlockWindow;
	private HelpWindow helpWindow;
	private ShopWindow shopWindow;

	public GameContext(com.solbelor.glengine3d.scene.graph.node.Node scene)
	{
		// Assigned first because MorePanel, PilotButton and ProwButton call getScene() in their
		// own constructors to create their child nodes.
		this.scene = scene;
		// Fixes the scene at 854 by 480, the space in which the hard-coded coordinates below are
		// given.
		this.scene.setSize(854, 480);
		this.scene.setPosition(0f, 0f);

		background = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("background"));
		this.scene.a(background);

		cloud1 = new ScrollSprite(this.scene, TextureLoader.spritesByName.get("cloudmove01"), -1f, 400f, 320f);
		cloud2 = new ScrollSprite(this.scene, TextureLoader.spritesByName.get("cloudmove03"), -2.3f, 660f, 340f);

		planeView = new PlaneView(this);

		morePanel = new MorePanel(this);

		gameBoxButton = new GameBoxButton(this);

		launcher = new Launcher(this);

		// Built before the category buttons, whose touch handlers call getPanelManager(), and
		// before unlockWindow.setListener(panelManager) further down.
		panelManager = new PanelManager(this);
		// With a step of 142 and an offset of 1, the six toolboxes sit at x = 1, 143, 285, 427,
		// 569 and 711.
		for (int i = 0; i < 6; i++)
		{
			toolboxes[i] = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("toolbox"));
			this.scene.a(toolboxes[i]);
			toolboxes[i].setPosition(i * 142 + 1, 0);
		}

		// Each category button's select calls getters for the other category controls, and those
		// getters return null until this constructor has built all six.
		startButton = new StartButton(this);

		pilotButton = new PilotButton(this);

		prowButton = new ProwButton(this);

		wingSwitch = new WingSwitch(this);

		tailSwitch = new TailSwitch(this);

		chasisButton = new ChasisButton(this);

		addonsButton = new AddonsButton(this);

		// The listener reads helpWindow when clicked, not when created. The field is assigned
		// later in this constructor, so it must be set before the first click is delivered.
		helpButton = com.solbelor.glengine3d.engine.widget.ButtonFactory.createButton(TextureLoader.spritesByName.get("helpbutton"), TextureLoader.spritesByName.get("helpbutton_on"), new com.solbelor.glengine3d.scene.event.touch.ClickListener()
				{
					@Override
					public void onClick(float x, float y)
					{
						SoundManager.playSound(SoundManager.soundEffect10);
						helpWindow.show();
					}
				});
		this.scene.a(helpButton);
		helpButton.h(14, 382);

		buyButton = com.solbelor.glengine3d.engine.widget.ButtonFactory.createButton(TextureLoader.spritesByName.get("buybutton"), TextureLoader.spritesByName.get("buybutton_on"), new com.solbelor.glengine3d.scene.event.touch.ClickListener()
				{
					@Override
					public void onClick(float x, float y)
					{
						SoundManager.playSound(SoundManager.soundEffect10);
						shopWindow.show();
						// Logs an analytics event after the shop window is shown.
						com.flurry.android.FlurryAgent.logEvent("click_shop_button");
					}
				});
		this.scene.a(buyButton);
		buyButton.h(14, 262);

		freeCoinsButton = com.solbelor.glengine3d.engine.widget.ButtonFactory.createButton(TextureLoader.spritesByName.get("freecoins"), TextureLoader.spritesByName.get("freecoins_press"), new com.solbelor.glengine3d.scene.event.touch.ClickListener()
				{
					@Override
					public void onClick(float x, float y)
					{
						SoundManager.playSound(SoundManager.soundEffect10);
						// Opens the offer wall for the activity held in GameState, then logs an
						// analytics event.
						com.solbelor.offerwall.gl3d.OfferWall.show(GameState.activity, "OFFERWALL_APP_ID");
						com.flurry.android.FlurryAgent.logEvent("click_tapjoy_offerwall");
					}
				});
		this.scene.a(freeCoinsButton);
		// The first argument is the buy button's width plus its own 14 plus 10 more, with the same
		// 262 as the buy button. A 100-wide buy button gives 124.
		freeCoinsButton.h(buyButton.getWidth() + 14 + 10, 262);

		// The two label pairs differ only in the extra true argument to TextLabel. The update
		// listener below picks its text on the same flag.
		if (!GameState.isChinese)
		{
			stageLabel = new TextLabel(this.scene, "");
			moneyLabel = new TextLabel(this.scene, "");
		}
		else
		{
			stageLabel = new TextLabel(this.scene, "", true);
			moneyLabel = new TextLabel(this.scene, "", true);
		}

		stageLabel.setScale(0.7f);
		stageLabel.setPosition(300f, 460f);

		moneyLabel.setScale(0.7f);
		moneyLabel.setPosition(430f, 460f);

		// Built after the panel manager and all category buttons, so getters for those already
		// return non-null if these constructors call them.
		upgradeScreen = new UpgradeScreen(this);
		resetWindow = new ResetWindow(this);

		unlockWindow = new UnlockWindow(this.scene);
		helpWindow = new HelpWindow(this.scene);
		shopWindow = new ShopWindow(this.scene);

		// Routes the unlock window's callbacks to the panel manager, which must already exist at
		// this point.
		unlockWindow.setListener(panelManager);

		// Refreshes the stage and money labels every frame
		this.scene.setUpdateListener(new com.solbelor.glengine3d.scene.event.UpdateListener()
		{
			@Override
			public void onUpdate()
			{
				// Runs every frame and rebuilds both strings from GameState. Stages below 17 show
				// their number, and 17 and above switch to the free-fly text. Money is cast to
				// int, so 12.9 shows as 12.
				if(!GameState.isChinese)
				{
				if (GameState.stage < 17)
				{
					stageLabel.setText("Stage " + GameState.stage);
				}
				else
				{
					stageLabel.setText("FreeFly");
				}
				moneyLabel.setText("Money " + (int) GameState.money);
				}
				else 
				{
					if (GameState.stage < 17)
					{
						stageLabel.setText("AB " + GameState.stage);
					}
					else
					{
						stageLabel.setText("wxTy");
					}
					moneyLabel.setText("WX " + (int) GameState.money);
					}
			}
		});

		// Every touch on the scene first calls GameState.showActivity(), and intercept returns
		// true for each one.
		this.scene.setTouchInterceptor(new com.solbelor.glengine3d.scene.event.touch.TouchInterceptor()
		{

			@Override
			public boolean intercept()
			{
				GameState.showActivity();
				return true;
			}
		});
	}

	public com.solbelor.glengine3d.scene.graph.node.Node getScene()
	{
		return scene;
	}

	public PlaneView getPlaneView()
	{
		return planeView;
	}

	public AddonsButton getAddonsButton()
	{
		return addonsButton;
	}

	public ChasisButton getChasisButton()
	{
		return chasisButton;
	}

	public PilotButton getPilotButton()
	{
		return pilotButton;
	}

	public ProwButton getProwButton()
	{
		return prowButton;
	}

	public TailSwitch getTailSwitch()
	{
		return tailSwitch;
	}

	public WingSwitch getWingSwitch()
	{
		return wingSwitch;
	}

	public PanelManager getPanelManager()
	{
		return panelManager;
	}

	public MorePanel getMorePanel()
	{
		return morePanel;
	}

	public UpgradeScreen getUpgradeScreen()
	{
		return upgradeScreen;
	}

	public ResetWindow getResetWindow()
	{
		return resetWindow;
	}
	
	/**
	 * Passes true to scene.a, refreshes the panels, then sets both save flags before calling
	 * saveAsync, so planes and progress are both marked when the save starts.
	 */
	public void commitSave()
	{
		scene.a(true);
		panelManager.updatePanels();
		SettingsSaver.savePlanes = true;
		SettingsSaver.saveProgress = true;
		SettingsSaver.saveAsync();
	}

	/**
	 * equip is passed through unchanged to UnlockWindow.showFor.
	 */
	public void showUnlock(int equip)
	{
		unlockWindow.showFor(equip);
	}

	public void showShop()
	{
		shopWindow.show();
	}
	
}
