/*
 * Builds a hidden full-screen confirmation dialog: its reset button returns the saved game
 * progress to starting values, and its cancel button hides it. The reset listener writes the same
 * starting state into places that must stay in step: the live player plane from
 * GameState.gameController, the shop preview from the GameContext, and the weapon panel slots
 * along with the static WeaponPanel.weaponLevels array. It then resets the stage counters and
 * plane unlock levels, refreshes the panels and raises the save flags before starting an
 * asynchronous save. Both buttons are plain sprites, so separate touch-down and touch-up listeners
 * supply their pressed look.
 */
package com.solbelor.FlyMan.result;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.shop.GameContext;
import com.solbelor.FlyMan.shop.PlaneView;
import com.solbelor.FlyMan.hangar.WeaponPanel;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextLabel;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.vehicle.PusherTower;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.event.touch.TouchUpListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class ResetWindow {
	@SuppressWarnings("unused")
	private GameContext screen;

	private Node panel;

	private Sprite background;

	private TextLabel firstWarningText;
	private TextLabel secondWarningText;

	private Sprite resetButton;
	private Sprite cancelButton;

	public ResetWindow(GameContext screen) {
		this.screen = screen;

		panel = screen.getScene().createChild();
		panel.setSize(854.0F, 480.0F);
		panel.centerAt(427.0F, 240.0F);
		panel.blockTouches();

		panel.setVisible(false);

		background = new Sprite(
				TextureLoader.spritesByName.get("resetwindow"));
		panel.addChild(background);
		background.moveTo(427.0F, 240.0F);
		// --------------------text info

		if (GameState.isChinese) {
			firstWarningText = new TextLabel(panel, "E F G H", true);
			secondWarningText = new TextLabel(panel, "", true);
			firstWarningText
					.setAlignment(2);
			firstWarningText.setPosition(427.0F, 280.0F);
		} else {
			firstWarningText = new TextLabel(panel,
					"If choose RESET you will lose");
			secondWarningText = new TextLabel(panel,
					" all yuor progress and money!");
			firstWarningText
					.setAlignment(2);
			firstWarningText.setPosition(427.0F, 300.0F);

			secondWarningText
					.setAlignment(2);
			secondWarningText.setPosition(427.0F, 270.0F);
		}
		// -------------------------buttons
		resetButton = new Sprite(
				TextureLoader.spritesByName.get("reset"));
		panel.addChild(resetButton);

		resetButton.moveTo(274.0F, 153.0F);

		cancelButton = new Sprite(
				TextureLoader.spritesByName.get("cancel"));
		panel.addChild(cancelButton);

		cancelButton
				.moveTo(580.0F, 153.0F);

		cancelButton.setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				SoundManager.playSound(SoundManager.soundEffect10);

				panel.setVisible(false);
			}

		});

		// Touch down swaps in the highlighted cancel_on texture and touch up restores cancel; the
		// click listener only plays the sound and hides the panel.
		cancelButton.setOnTouchDownListener(new TouchDownListener() {
			@Override
			public void onTouchDown(float x, float y) {
				cancelButton.setTexture(TextureLoader.spritesByName.get("cancel_on"));
			}
		});

		cancelButton.setOnTouchUpListener(new TouchUpListener() {
			@Override
			public void onTouchUp(float x, float y) {
				cancelButton.setTexture(TextureLoader.spritesByName.get("cancel"));
			}
		});

		resetButton.setOnClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				SoundManager.playSound(SoundManager.soundEffect10);

				// Gathers the objects to reset before any change is made. Each part below is reset
				// in the live plane, the weapon panel slot and the preview together, so none of
				// them keeps an old upgrade.
				WeaponPanel wp = screen.getPanelManager().getWeaponPanel();

				PlayerPlane player = GameState.gameController.getBirdLayer().getBird();

				PusherTower pusher = GameState.gameController.getHookLayer().getWind();

				PlaneView planeView = screen.getPlaneView();

				// The pusher count and weapon slot 1 restart at 1, not 0, in line with
				// weaponLevels[1] being set to 1 below.
				pusher.setCount(1);

				wp.getSlot(1).setLevel(1);

				player.getSki().setIndex(0);
				wp.getSlot(0).setLevel(0);
				planeView.getSki().setIndex(0);

				player.getPilot().getLaser().setIndex(0);
				wp.getSlot(3).setLevel(0);
				planeView.getPilot().getLaser().setIndex(0);

				player.getRocket().setIndex(0);
				wp.getSlot(4).setLevel(0);
				planeView.getRocket().setIndex(0);

				player.getPilot().getCatapult().setIndex(0);
				wp.getSlot(2).setLevel(0);
				planeView.getPilot().getCatapult().setIndex(0);

				player.getPilot().setIndex(0);
				player.getProw().setIndex(0);
				player.getWings().setIndex(0);
				player.getTail().setIndex(0);
				player.getChassis().setIndex(0);
				planeView.getPilot().setIndex(0);
				planeView.getProw().setIndex(0);
				planeView.getWings().setIndex(0);
				planeView.getTail().setIndex(0);
				planeView.getChassis().setIndex(0);

				// The static level array is reset alongside the slots; indices 1 and 5 start at 1
				// and the rest at 0.
				WeaponPanel.weaponLevels[0] = 0;
				WeaponPanel.weaponLevels[1] = 1;
				WeaponPanel.weaponLevels[2] = 0;
				WeaponPanel.weaponLevels[3] = 0;
				WeaponPanel.weaponLevels[4] = 0;
				WeaponPanel.weaponLevels[5] = 1;

				GameState.stage = 1;
				GameState.totalBirds = 0;

				GameState.previousState = 0;

				screen.getPanelManager().updatePanels();

				// All three save flags are raised ahead of the saveAsync call at the end of this
				// listener; UnlockWindow follows the same flag-then-save order.
				SettingsSaver.saveWeapons = true;
				SettingsSaver.saveProgress = true;
				SettingsSaver.savePlanes = true;

				// Plane 0 gets level 1 and planes 1 to 5 get 0. UnlockWindow writes 1 into a
				// plane's entry when that plane is bought, so this leaves only the first plane
				// unlocked.
				GameState.soundManager.planeLevels[0] = 1;

				for (int i = 1; i < 6; i++) {
					GameState.soundManager.planeLevels[i] = 0;
				}

				screen.getPanelManager().updatePanels();

				SettingsSaver.saveAsync();
			}

		});

		// Touch down shows the reset_ON texture and touch up restores reset, giving the plain
		// sprite a pressed state.
		resetButton.setOnTouchDownListener(new TouchDownListener() {
			@Override
			public void onTouchDown(float x, float y) {
				resetButton.setTexture(TextureLoader.spritesByName.get("reset_ON"));
			}
		});

		resetButton.setOnTouchUpListener(new TouchUpListener() {
			@Override
			public void onTouchUp(float x, float y) {
				resetButton.setTexture(TextureLoader.spritesByName.get("reset"));
			}
		});
	}

	public void show() {
		panel.setVisible(true);
	}
}
