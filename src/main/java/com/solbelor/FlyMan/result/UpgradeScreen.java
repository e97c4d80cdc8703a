/*
 * Builds a hidden full-screen panel for buying weapon upgrades and runs its buttons. showLevel
 * fills the labels for one weapon slot and level from WeaponPanel's price, unlock and slot-count
 * tables, then shows the panel. The upgrade button's click handler charges GameState.money and
 * raises the level on both the player's plane and the bird controller's plane. It then redraws
 * through advance and requests a save. The upgradeEnabled flag is shared by the touch handlers,
 * showLevel and setUpgradeEnabled. The constructor picks the name and description tables by
 * GameState.isChinese.
 */
package com.solbelor.FlyMan.result;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hangar.WeaponPanel;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextLabel;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.shop.GameContext;
import com.solbelor.FlyMan.vehicle.LaserTower;
import com.solbelor.FlyMan.vehicle.SkiCraft;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.event.touch.TouchUpListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class UpgradeScreen
{
	public static final String[] altNames = { "IJK", "abc", "hijk", "mno",
			"uv" };
	/**
	 * Weapon names in slot order 0 to 4, matching the cases in applyUpgrade; used when
	 * GameState.isChinese is false, with altNames as the same-length table otherwise.
	 */
	public static final String[] names = { "Ski", "Pusher", "Catapult", "Laser",
			"Rocket" };
	/**
	 * Static, so every instance shares it; each constructor call replaces it with names or
	 * altNames.
	 */
	public static String[] activeNames = new String[names.length];

	/**
	 * Stays at -1 until showLevel picks a slot; 0 to 4 are weapons and itemCount is the god-mode
	 * entry.
	 */
	private int selectedIndex = -1;
	private int selectedLevel = 0;

	/**
	 * Cached by showLevel for the level on display and charged by the upgrade click handler.
	 */
	private int cost = 0;
	private int nextLevel = 0;
	private int stageRequired = 0;
	private final float scale = 0.78F;

	/**
	 * Number of weapon slots; also the index of the god-mode entry in showLevel and of the level-0
	 * text in each description table.
	 */
	private final int itemCount = 5;
	/**
	 * Six entries: one per weapon, then the level-0 text at index itemCount. The Ski and Laser
	 * entries end mid-sentence because showLevel appends a table value and a unit.
	 */
	private String[] descriptionsA = { "Bounce the plane for ", "Increase plane's start acceleration.",
			"Fuel for 5.0 sec.", "Birds-killer. Reloads in ", "Increase acceleration for 2.0 sec.",
			"Not Available!" };
	private String[] descriptionsB = { "SITU",
			"defTeg",
			"abde5l",
			"paqr st",
			"deTU2l",
			"z|LMN" };
	private String[] activeDescriptions = new String[itemCount + 1];

	/**
	 * Gates the upgrade button's click and press textures; showLevel only ever clears it, so
	 * turning it on is left to callers of setUpgradeEnabled.
	 */
	private boolean upgradeEnabled = false;

	private GameContext game;
	private Node panel;
	private Sprite toolWindow;
	private Sprite upgradeButton;
	private Sprite cancelButton;
	private Sprite godModeButton;

	private Sprite infoButton;

	public TextLabel titleLabel;
	public TextLabel descLabel;
	public TextLabel nextUpgradeLabel;
	public TextLabel durationLabel;
	public TextLabel countLabel;
	public TextLabel costLabel;
	public TextLabel statusLabel;

	public UpgradeScreen(GameContext game)
	{
		this.game = game;

		// A separate scene layer sized to the 854x480 screen, kept hidden until showLevel runs.
		panel = this.game.getScene().newLayer();

		panel.setSize(854, 480);
		panel.setCenter(854 / 2, 480 / 2);
		panel.layout();
		panel.setVisible(false);

		toolWindow = new Sprite(TextureLoader.spritesByName.get("toolwindow"));
		panel.addChild(toolWindow);
		toolWindow.setCenter(854 / 2, 480 / 2);
		upgradeButton = new Sprite(TextureLoader.spritesByName.get("upgrade"));
		panel.addChild(upgradeButton);
		upgradeButton.setCenter(274, 112);
		cancelButton = new Sprite(TextureLoader.spritesByName.get("cancel"));
		panel.addChild(cancelButton);
		cancelButton.setCenter(580, 112);

		godModeButton = new Sprite(TextureLoader.spritesByName.get("godmode"));
		panel.addChild(godModeButton);
		godModeButton.setTopLeft(300, 380);
		godModeButton.setVisible(false);

		// Starts with no texture; showLevel gives it the god texture for the god-mode entry, and
		// getInfoButton hands it to callers.
		infoButton = new Sprite();
		panel.addChild(infoButton);
		infoButton.setCenter(210, 480 - 139);

		// Both branches create the same seven labels and pick matching name and description
		// tables; only the Chinese labels pass the extra true flag.
		if (GameState.isChinese)
		{
			titleLabel = new TextLabel(panel, null, true);
			descLabel = new TextLabel(panel, null, true);
			nextUpgradeLabel = new TextLabel(panel, null, true);
			durationLabel = new TextLabel(panel, null, true);
			countLabel = new TextLabel(panel, null, true);
			costLabel = new TextLabel(panel, null, true);
			statusLabel = new TextLabel(panel, null, true);
			activeNames = altNames;
			activeDescriptions = descriptionsB;
		}
		else
		{
			titleLabel = new TextLabel(panel, null);
			descLabel = new TextLabel(panel, null);
			nextUpgradeLabel = new TextLabel(panel, null);
			durationLabel = new TextLabel(panel, null);
			activeNames = names;
			activeDescriptions = descriptionsA;

			countLabel = new TextLabel(panel, null);
			costLabel = new TextLabel(panel, null);
			statusLabel = new TextLabel(panel, null);
		}

		// Y values are written as 480 minus an offset; the labels stack in a column at x 305, with
		// the status line further left at 200.
		titleLabel.setPosition(305, 480 - 110);
		descLabel.setPosition(305, 480 - 145);
		descLabel.setScale(0.78f);

		nextUpgradeLabel.setPosition(305, 480 - 190);
		durationLabel.setPosition(305, 480 - 220);
		durationLabel.setScale(0.78f);

		countLabel.setPosition(305, 480 - 245);
		countLabel.setScale(0.78f);

		costLabel.setPosition(305, 480 - 270);
		costLabel.setScale(0.78f);

		statusLabel.setPosition(200, 480 - 310);
		statusLabel.setScale(0.9f);

		// Cancel disables the button and clears the status before hiding, so the next showLevel
		// starts from a disabled button.
		cancelButton.setOnClickListener(new ClickListener()
		{
			@Override
			public final void onClick(float x, float y)
			{
				SoundManager.playSound(SoundManager.soundEffect10);

				setUpgradeEnabled(false);
				statusLabel.setText(null);

				UpgradeScreen.this.panel.setVisible(false);
			}
		});

		cancelButton.setOnTouchDownListener(new TouchDownListener()
		{
			@Override
			public final void onTouchDown(float x, float y)
			{
				cancelButton.setTexture(TextureLoader.spritesByName.get("cancel_on"));
			}
		});

		cancelButton.setOnTouchUpListener(new TouchUpListener()
		{
			@Override
			public final void onTouchUp(float x, float y)
			{
				cancelButton.setTexture(TextureLoader.spritesByName.get("cancel"));
			}
		});

		// Press and release swap textures only while enabled, so a disabled button keeps its OFF
		// look.
		upgradeButton.setOnTouchDownListener(new TouchDownListener()
		{
			@Override
			public final void onTouchDown(float x, float y)
			{
				if (upgradeEnabled)
					upgradeButton.setTexture(TextureLoader.spritesByName.get("upgrade_ON"));
			}
		});

		upgradeButton.setOnTouchUpListener(new TouchUpListener()
		{
			@Override
			public final void onTouchUp(float x, float y)
			{
				if (upgradeEnabled)
					upgradeButton.setTexture(TextureLoader.spritesByName.get("upgrade"));
			}
		});

		// Order matters: applyUpgrade computes the new level as selectedLevel+1, so it must run
		// before advance increments selectedLevel. Example: at level 2 with cost 300, money drops
		// by 300, the slot becomes level 3, then the panel redraws for level 3.
		upgradeButton.setOnClickListener(new ClickListener()
		{
			@Override
			public final void onClick(float x, float y)
			{
				if (upgradeEnabled)
				{
					SoundManager.playSound(SoundManager.soundEffect10);

					deductMoney(cost);
					applyUpgrade(selectedIndex);
					advance();

					// Marks weapon data as changed before the save is requested.
					SettingsSaver.saveWeapons = true;
					SettingsSaver.saveAsync();
				}
			}
		});
	}

	/**
	 * Moves to the next level and redraws every label, which also rechecks money and stage for the
	 * following upgrade.
	 */
	protected final void advance()
	{
		showLevel(this.selectedIndex, ++this.selectedLevel);
	}

	/**
	 * Writes the new level to the weapon panel slot and bumps WeaponPanel.weaponLevels. For slots
	 * 0, 2, 3 and 4 it also sets the matching part on both the player plane view and the bird
	 * controller's plane. The switch does nothing for any other index.
	 */
	protected final void applyUpgrade(int index)
	{
		int level = this.selectedLevel + 1;

		game.getPanelManager().getWeaponPanel().getSlot(index).setLevel(level);

		WeaponPanel.weaponLevels[index]++;

		switch (index)
		{
		case 0:// Ski
			game.getPlaneView().getSki().setIndex(level);
			GameState.gameController.getBirdLayer().getBird().getSki().setIndex(level);
			break;
		case 1:// Pusher
			// Pusher uses the level as a wind count rather than an index, and has no counterpart
			// on the bird's plane.
			GameState.gameController.getHookLayer().getWind().setCount(level);
			break;
		case 2:// Catapult
			game.getPlaneView().getPilot().getCatapult().setIndex(level);
			GameState.gameController.getBirdLayer().getBird().getPilot().getCatapult().setIndex(level);
			break;
		case 3:// Laser
			game.getPlaneView().getPilot().getLaser().setIndex(level);
			GameState.gameController.getBirdLayer().getBird().getPilot().getLaser().setIndex(level);
			break;
		case 4:// Rocket
			game.getPlaneView().getRocket().setIndex(level);
			GameState.gameController.getBirdLayer().getBird().getRocket().setIndex(level);
			break;
		default:
			break;
		}
	}

	/**
	 * Subtracts with no lower bound; the affordability check lives in showLevel, which disables
	 * the button when the cost exceeds money.
	 */
	protected static void deductMoney(int price)
	{
		GameState.money -= price;
	}

	/**
	 * Clears every label and hides the god button first, so text from the previous slot does not
	 * carry over.
	 */
	public final void showLevel(int i, int level)
	{
		titleLabel.setText("");
		descLabel.setText("");
		nextUpgradeLabel.setText("");
		durationLabel.setText("");
		countLabel.setText("");
		costLabel.setText("");
		statusLabel.setText("");
		godModeButton.setVisible(false);

		this.selectedLevel = level;
		this.nextLevel = this.selectedLevel + 1;
		this.selectedIndex = i;

		// itemCount (5) is the god-mode entry: no weapon tables are read, and the upgrade button
		// is turned off.
		if (this.selectedIndex == itemCount)
		{
			infoButton.setTexture(TextureLoader.spritesByName.get("god"));
			godModeButton.setVisible(true);
			panel.setVisible(true);
			setUpgradeEnabled(false);
		}
		else
		{
			// Below the slot's maximum there is a next upgrade to offer; otherwise the full-level
			// branch below runs.
			if (this.selectedLevel < WeaponPanel.slotCounts[this.selectedIndex])
			{
				// Level 0 means not yet owned, so the description shows the shared entry at index
				// itemCount instead of a per-level value.
				if (level == 0)
				{
					titleLabel.setText(activeNames[this.selectedIndex]);
					descLabel.setText(activeDescriptions[itemCount]);
				}
				else
				{
					if (!GameState.isChinese)
					{
						titleLabel.setText(activeNames[this.selectedIndex] + " Level " + this.selectedLevel);

						// Laser and Ski descriptions append the current level's value from
						// LaserTower.speedTable or SkiCraft.levelFrames; the other weapons use
						// fixed text.
						if (this.selectedIndex == 3)
							descLabel.setText(activeDescriptions[this.selectedIndex] + LaserTower.speedTable[this.selectedLevel]
									+ " sec.");
						else if (this.selectedIndex == 0)
							descLabel.setText(activeDescriptions[this.selectedIndex] + SkiCraft.levelFrames[this.selectedLevel]
									+ " times.");
						else
							descLabel.setText(activeDescriptions[this.selectedIndex]);
					}
					else
					{
						titleLabel.setText(activeNames[this.selectedIndex] + " QR " + this.selectedLevel);

						if (this.selectedIndex == 3)
							descLabel.setText(activeDescriptions[this.selectedIndex] + LaserTower.speedTable[this.selectedLevel]
									+ " l.");
						else if (this.selectedIndex == 0)
							descLabel.setText(activeDescriptions[this.selectedIndex] + SkiCraft.levelFrames[this.selectedLevel]
									+ "V.");
						else
							descLabel.setText(activeDescriptions[this.selectedIndex]);
					}
				}

				// The tables are indexed by the current level, so entry [i][level] gives the price
				// and unlock stage of moving to level+1. Example: slot 1 at level 2 reads
				// prices[1][2].
				this.stageRequired = WeaponPanel.unlockLevels[i][level];
				this.cost = WeaponPanel.prices[i][level];

				if (!GameState.isChinese)
					nextUpgradeLabel.setText("Next Upgrade");
				else
					nextUpgradeLabel.setText(">R=_");

				// The next-upgrade line repeats the description but reads entry 1+level, showing
				// the value after the upgrade.
				if (this.selectedIndex == 3)
				{
					if (!GameState.isChinese)
						durationLabel.setText(activeDescriptions[this.selectedIndex]
								+ LaserTower.speedTable[1 + this.selectedLevel] + " sec.");
					else
						durationLabel.setText(activeDescriptions[this.selectedIndex]
								+ LaserTower.speedTable[1 + this.selectedLevel] + "l.");
				}
				else if (this.selectedIndex == 0)
				{
					if (!GameState.isChinese)
						durationLabel
								.setText(activeDescriptions[this.selectedIndex] + SkiCraft.levelFrames[1 + this.selectedLevel]
										+ " times.");
					else
						durationLabel
								.setText(activeDescriptions[this.selectedIndex] + SkiCraft.levelFrames[1 + this.selectedLevel]
										+ " V.");
				}
				else
				{
					durationLabel.setText(activeDescriptions[this.selectedIndex]);
				}

				if (!GameState.isChinese)
				{
					countLabel.setText("Count " + activeNames[this.selectedIndex] + "'s up to " + this.nextLevel + ".");
					costLabel.setText("Cost:" + this.cost + ",Available from stage " + this.stageRequired + ".");

					// Both checks run. When money and stage both fall short, the stage message
					// wins because it is set last. Example: cost 300, money 200, required stage 4
					// and current stage 3 shows Stage not Available!
					if (this.cost > GameState.money)
					{
						statusLabel.setText("Lack of Money!");
						setUpgradeEnabled(false);
					}

					if (this.stageRequired > GameState.stage)
					{
						statusLabel.setText("Stage not Available!");
						setUpgradeEnabled(false);
					}
				}
				else
				{
					countLabel.setText(activeNames[this.selectedIndex] + ">R`QR" + this.nextLevel);
					costLabel.setText("WX " + this.cost + " ()AB " + this.stageRequired);

					if (this.cost > GameState.money)
					{
						statusLabel.setText("WXLZ!");
						setUpgradeEnabled(false);
					}

					if (this.stageRequired > GameState.stage)
					{
						statusLabel.setText("YABLMN!");
						setUpgradeEnabled(false);
					}
				}

			}
			else
			{
				// At or above the slot maximum: show the current level's value, blank the upgrade
				// lines and disable the button.
				if (!GameState.isChinese)
					titleLabel.setText(activeNames[this.selectedIndex] + " Level " + this.selectedLevel);
				else
					titleLabel.setText(activeNames[this.selectedIndex] + " QR " + this.selectedLevel);

				if (this.selectedIndex == 3)
				{
					if (!GameState.isChinese)
						descLabel.setText(activeDescriptions[this.selectedIndex] + LaserTower.speedTable[this.selectedLevel]
								+ " sec.");
					else
						descLabel.setText(activeDescriptions[this.selectedIndex] + LaserTower.speedTable[this.selectedLevel]
								+ " l.");
				}
				else if (this.selectedIndex == 0)
				{
					if (!GameState.isChinese)
						descLabel.setText(activeDescriptions[this.selectedIndex] + SkiCraft.levelFrames[this.selectedLevel]
								+ " times.");
					else
						descLabel.setText(activeDescriptions[this.selectedIndex] + SkiCraft.levelFrames[this.selectedLevel]
								+ " V.");
				}
				else
				{
					descLabel.setText(activeDescriptions[this.selectedIndex]);
				}

				nextUpgradeLabel.setText(null);
				durationLabel.setText(null);
				countLabel.setText(null);
				costLabel.setText(null);

				if (!GameState.isChinese)
					statusLabel.setText("Full Level!");
				else
					statusLabel.setText("");

				setUpgradeEnabled(false);
			}

			// Also applies the OFF texture when upgradeEnabled was already false and neither check
			// above changed it.
			if (!upgradeEnabled)
				upgradeButton.setTexture(TextureLoader.spritesByName.get("upgrade_OFF"));

			panel.setVisible(true);
		}
	}

	public final Sprite getInfoButton()
	{
		return infoButton;
	}

	/**
	 * Keeps the flag and the button texture in step; nothing in this class passes true, so
	 * upgrades are only switched on from outside.
	 */
	public final void setUpgradeEnabled(boolean enabled)
	{
		upgradeEnabled = enabled;

		if (enabled)
			upgradeButton.setTexture(TextureLoader.spritesByName.get("upgrade"));
		else
			upgradeButton.setTexture(TextureLoader.spritesByName.get("upgrade_OFF"));
	}
}
