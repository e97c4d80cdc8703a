/*
 * Builds the hangar's sixth row of six upgrade slots with level dots. Levels are loaded from
 * PlayerData under the keys ski, pusher, catapult, laser and rocket, and the last slot is fixed at
 * level 1. Construction pushes those same levels into the live bird's upgrade objects taken from
 * GameState.gameController, so the controller and its bird must exist first. All six slots start
 * unlocked. selectSlot maps a click to a slot and fills the upgrade screen with its logo and
 * stored level.
 */
package com.solbelor.FlyMan.hangar;

import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.result.UpgradeScreen;
import com.solbelor.FlyMan.shop.GameContext;
import com.solbelor.FlyMan.vehicle.Catapult;
import com.solbelor.FlyMan.vehicle.GodLauncher;
import com.solbelor.FlyMan.vehicle.LaserTower;
import com.solbelor.FlyMan.vehicle.PusherTower;
import com.solbelor.FlyMan.vehicle.RocketCraft;
import com.solbelor.FlyMan.vehicle.SkiCraft;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.util.storage.PlayerData;

public final class WeaponPanel extends SlotGroup
{
	/**
	 * Row i has slotCounts[i] entries, matching the dot count given to slot i in the constructor.
	 */
	public static final int[][]                                  unlockLevels             = { {3, 6, 8},
																													{1, 5, 7},
																													{7},
																													{8, 9, 10, 11, 12},
																													{9, 10, 11, 12, 13},
																													{1} };

	public static final int[][]                                  prices                   = { {100, 1000, 2000},
																													{0, 500, 2000},
																													{1000},
																													{500, 1500, 3000, 5000, 10000},
																													{1000, 2000, 3000, 5000, 10000},
																													{0} };

	/**
	 * Static, so it is filled once when the class first loads and needs GameState.context set by
	 * then; the constructor reads PlayerData again instead of using this array.
	 */
	public static int[]                                          weaponLevels             = {
			PlayerData.getInt(GameState.context, "ski", 0),
			PlayerData.getInt(GameState.context, "pusher", 1),
			PlayerData.getInt(GameState.context, "catapult", 0),
			PlayerData.getInt(GameState.context, "laser", 0),
			PlayerData.getInt(GameState.context, "rocket", 0),
			1 };

	public final static int[]                                    slotCounts    = { 3, 3, 1, 5, 5, 1 };
	private PusherTower                             pusherUpgrade = GameState.gameController
																														.getHookLayer().getWind();
	private SkiCraft                                   skiUpgrade = GameState.gameController.getBirdLayer().getBird().getSki();
	private Catapult                                catapultUpgrade = GameState.gameController.getBirdLayer().getBird().getPilot().getCatapult();
	private LaserTower                                 laserUpgrade = GameState.gameController.getBirdLayer().getBird().getPilot().getLaser();
	private RocketCraft                              rocketUpgrade = GameState.gameController.getBirdLayer().getBird().getRocket();
	private GodLauncher                 godUpgrade = GameState.gameController.getBirdLayer().getBird().getTrail();
	private GameContext                                          stage;

	public WeaponPanel(Node parent, GameContext stage)
	{
		this.stage = stage;
		container = parent.createChild();
		container.setSize(854, 140);
		// 127 has its low seven bits set, so each of the six loop passes sees an odd value (127,
		// 63, 31, 15, 7, 3) and every slot starts unlocked.
		unlockMask = 127;
		slots[0] = new SlotItem(container, TextureLoader.spritesByName.get("foot"), 3);
		slots[0].getIcon().translate(0.0f, -5);
		slots[0].setLevel(PlayerData.getInt(GameState.context, "ski", 0));
		skiUpgrade.setIndex(PlayerData.getInt(GameState.context, "ski", 0));
		slots[1] = new SlotItem(container, TextureLoader.spritesByName.get("pusher"), 3);
		slots[1].getIcon().setScale(0.8f);
		slots[1].setLevel(PlayerData.getInt(GameState.context, "pusher", 1));
		pusherUpgrade.setCount(PlayerData.getInt(GameState.context, "pusher", 1));
		slots[2] = new SlotItem(container, TextureLoader.spritesByName.get("jek"), 1);
		slots[2].getIcon().setScale(0.9f);
		slots[2].setLevel(PlayerData.getInt(GameState.context, "catapult", 0));
		catapultUpgrade.setIndex(PlayerData.getInt(GameState.context, "catapult", 0));
		slots[3] = new SlotItem(container, TextureLoader.spritesByName.get("laser"), 5);
		slots[3].setLevel(PlayerData.getInt(GameState.context, "laser", 0));
		laserUpgrade.setIndex(PlayerData.getInt(GameState.context, "laser", 0));
		slots[4] = new SlotItem(container, TextureLoader.spritesByName.get("firework"), 5);
		slots[4].setLevel(PlayerData.getInt(GameState.context, "rocket", 0));
		rocketUpgrade.setIndex(PlayerData.getInt(GameState.context, "rocket", 0));
		slots[5] = new SlotItem(container, TextureLoader.spritesByName.get("god"), 1);
		// The last slot has no stored value and is always shown and applied at level 1.
		slots[5].setLevel(1);
		godUpgrade.setIndex(1);

		for (int i = 0; i < 6; i++)
		{
			slots[i].setPosition(i * 142 + 10, container.getBottom() + 10);
			slots[i].setSelected(unlockMask % 2 == 1);
			unlockMask /= 2;
		}
	}

	public final void selectSlot(float x)
	{
		UpgradeScreen upgradeScreen = stage.getUpgradeScreen();
		// Integer division picks the slot: x = 300 gives 299 / 142 = 2, the catapult slot.
		// PanelManager only forwards x from 10 to 844, which gives indices 0 to 5.
		int slotIndex = (int) (x - 1) / 142;

		upgradeScreen.setUpgradeEnabled(true);
		Sprite textLogo = upgradeScreen.getInfoButton();
		TextureRegion logo;

		switch (slotIndex)
		{
			case 0:
				logo = TextureLoader.spritesByName.get("foot");
				break;
			case 1:
				logo = TextureLoader.spritesByName.get("pusher");
				break;
			case 2:
				logo = TextureLoader.spritesByName.get("jek");
				break;
			case 3:
				logo = TextureLoader.spritesByName.get("laser");
				break;
			case 4:
				logo = TextureLoader.spritesByName.get("firework");
				break;
			case 5:
				logo = TextureLoader.spritesByName.get("god");
				break;
			default:
				logo = null;
				break;
		}

		// The info button takes the chosen slot's icon before showLevel receives that slot's entry
		// from weaponLevels.
		textLogo.setTexture(logo);
		upgradeScreen.showLevel(slotIndex, weaponLevels[slotIndex]);
	}

	public final SlotItem getSlot(int num)
	{
		return slots[num];
	}
}
