/*
 * Builds a hidden end-of-flight panel with five summary labels, three buttons and a group of hint
 * icons and labels, then fills it and shows it when showResults is called. showResults records a
 * new high score, writes the summary texts, lays out unlock hints through layoutLevelHints when
 * GameState.bonusShown is set, then advances GameState.stage and requests an async save. The
 * upgrade and replay buttons hide the panel and hand control back to the game; both first undo
 * hint icon scaling, and the case they pick relies on stage having already been advanced. All
 * values read and written are static GameState fields shared with the rest of the game.
 */
package com.solbelor.FlyMan.result;

import com.solbelor.FlyMan.AppContextHolder;
import com.solbelor.FlyMan.hud.GameScene;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextLabel;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.gamebox.GameBoxHost;
import com.solbelor.gamebox.ScoreSubmitter;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.event.touch.TouchUpListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.flurry.android.FlurryAgent;

public final class ResultScreen {
	/**
	 * Seven hint icons placed in a row by layoutLevelHints. Their scale is not reset there, so
	 * scaling applied for one stage stays until a button click undoes it.
	 */
	private Sprite[] levelSprites = new Sprite[7];
	/**
	 * Eight hint labels: indexes 0 to 3 caption the icons for stages 1 to 9, and 5 to 7 serve only
	 * stage 16. Index 7 is created after the loop because the loop stops at 7.
	 */
	private TextLabel[] levelLabels = new TextLabel[8];
	private GameScene gameLayer;
	private Node panel;
	private Sprite background;
	/**
	 * Parent of the hint icons and labels; it is shown or hidden as a whole, and its Y is the row
	 * height for every icon.
	 */
	private Node labelGroup;
	private TextLabel distanceLabel;
	private TextLabel bestLabel;
	private TextLabel trappedLabel;
	private TextLabel moneyLabel;
	private TextLabel stageLabel;
	private Sprite upgradeButton;
	private Sprite submitButton;
	private Sprite replayButton;

	public ResultScreen(GameScene gameLayer) {
		this.gameLayer = gameLayer;
		panel = gameLayer.getScene().createChild();
		// The background is added first, before labels and buttons, as the panel's first child.
		background = new Sprite(TextureLoader.spritesByName.get("endwindow"));
		this.panel.addChild(background);

		labelGroup = panel.createChild();
		labelGroup.moveBy(0.0f, 15.0f);
		labelGroup.setSize(500.0f, 80.0f);

		// Both branches build the same labels; the Chinese branch passes an extra flag to every
		// TextLabel constructor, true only for bestLabel.
		if (!GameState.isChinese) {

			distanceLabel = new TextLabel(this.panel, null);
			bestLabel = new TextLabel(this.panel, null);
			trappedLabel = new TextLabel(this.panel, null);
			moneyLabel = new TextLabel(this.panel, null);
			stageLabel = new TextLabel(this.panel, null);

			for (int s = 0; s < 7; s++) {
				this.levelSprites[s] = new Sprite();

				this.levelLabels[s] = new TextLabel(this.labelGroup, "");
				this.levelLabels[s].setScale(0.5f);

				this.labelGroup.addChild(this.levelSprites[s]);

			}

			this.levelLabels[5].setScale(2.0f);
			this.levelLabels[6].setScale(2.0f);

			this.levelLabels[7] = new TextLabel(this.labelGroup, "");
			this.levelLabels[6].setScale(0.8f);
			this.levelLabels[7].setScale(0.8f);
		}

		else {
			distanceLabel = new TextLabel(this.panel, null, false);
			bestLabel = new TextLabel(this.panel, null, true);
			trappedLabel = new TextLabel(this.panel, null, false);
			moneyLabel = new TextLabel(this.panel, null, false);
			stageLabel = new TextLabel(this.panel, null, false);

			for (int s = 0; s < 7; s++) {
				this.levelSprites[s] = new Sprite();
				this.levelLabels[s] = new TextLabel(this.labelGroup, "",
						false);
				this.levelLabels[s].setScale(0.5f);

				this.labelGroup.addChild(this.levelSprites[s]);

			}
			this.levelLabels[5].setScale(2.0f);
			this.levelLabels[6].setScale(2.0f);

			this.levelLabels[7] = new TextLabel(this.labelGroup, "",
					false);
			this.levelLabels[6].setScale(0.8f);
			this.levelLabels[7].setScale(0.8f);

		}

		// Distance and best share the row at y=390; the other three rows step down by 25, to 365,
		// 340 and 315.
		distanceLabel.setAlignment(2);
		distanceLabel.setPosition(380, 390);
		distanceLabel.setScale(0.8f);
		bestLabel.setAlignment(1);
		bestLabel.setPosition(495, 390);
		bestLabel.setScale(0.8f);
		trappedLabel.setAlignment(2);
		trappedLabel.setPosition(480, 365);
		trappedLabel.setScale(0.8f);
		moneyLabel.setAlignment(2);
		moneyLabel.setPosition(480, 340);
		moneyLabel.setScale(0.8f);
		stageLabel.setAlignment(2);
		stageLabel.setPosition(480, 315);
		stageLabel.setScale(0.8f);

		// The three buttons share the row y=120, 150 apart, each at 0.8 of its texture size.
		upgradeButton = new Sprite(TextureLoader.spritesByName.get("upgrade_end"));
		panel.addChild(this.upgradeButton);
		upgradeButton.setCenter(277, 120);
		upgradeButton.scale(0.8f);

		submitButton = new Sprite(TextureLoader.spritesByName.get("submit"));
		panel.addChild(this.submitButton);
		submitButton.setCenter(427, 120);
		submitButton.scale(0.8f);

		replayButton = new Sprite(TextureLoader.spritesByName.get("replay"));
		panel.addChild(this.replayButton);
		replayButton.setCenter(577, 120);
		replayButton.scale(0.8f);

		// Touch is enabled on the panel node, but the panel starts hidden until showResults makes
		// it visible.
		panel.enableTouch();
		panel.setVisible(false);

		// Each button swaps to a pressed texture on touch down and back on touch up; the click
		// listeners carry the actions.
		upgradeButton.setTouchDownListener(new TouchDownListener() {

			@Override
			public void onTouchDown(float x, float y) {
				upgradeButton.setTexture(TextureLoader.spritesByName
						.get("upgrade_end_on"));

			}
		});

		upgradeButton.setTouchUpListener(new TouchUpListener() {

			@Override
			public void onTouchUp(float x, float y) {
				upgradeButton.setTexture(TextureLoader.spritesByName
						.get("upgrade_end"));
			}
		});

		submitButton.setTouchDownListener(new TouchDownListener() {

			@Override
			public void onTouchDown(float x, float y) {
				submitButton.setTexture(TextureLoader.spritesByName
						.get("submit_on"));
			}
		});

		submitButton.setTouchUpListener(new TouchUpListener() {
			@Override
			public void onTouchUp(float x, float y) {
				submitButton.setTexture(TextureLoader.spritesByName
						.get("submit"));
			}
		});

		// Submits the stored high score, not this flight's distance; showResults has already
		// raised highScore if the flight beat it. The application context must be a GameBoxHost or
		// the cast throws ClassCastException.
		submitButton.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				SoundManager.playSound(SoundManager.soundEffect10);
				int best = GameState.highScore;
				ScoreSubmitter service = new ScoreSubmitter(
						(GameBoxHost) AppContextHolder.context);
				service.submitScore(AppContextHolder.context, best);

			}
		});

		replayButton.setTouchDownListener(new TouchDownListener() {

			@Override
			public void onTouchDown(float x, float y) {
				// Replay doubles as continue when a stage was passed, so the pressed texture
				// follows the same bonusShown test that showResults uses.
				if (GameState.bonusShown) {
					replayButton.setTexture(TextureLoader.spritesByName
							.get("continue_ON"));
				} else {
					replayButton.setTexture(TextureLoader.spritesByName
							.get("replay_ON"));
				}

			}
		});

		replayButton.setTouchUpListener(new TouchUpListener() {

			@Override
			public void onTouchUp(float x, float y) {
				if (GameState.bonusShown) {
					replayButton.setTexture(TextureLoader.spritesByName
							.get("continue"));
				} else {
					replayButton.setTexture(TextureLoader.spritesByName
							.get("replay"));
				}

			}
		});

		upgradeButton.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				SoundManager.playSound(SoundManager.soundEffect10);
				// undo the hint scaling applied for the previous stage
				if (GameState.bonusShown) {
					// showResults has already advanced stage, so each case is one above the stage
					// whose hints were shown. At 7 it undoes stage 6's 0.8 and 0.5 (1/0.8 = 1.25,
					// 1/0.5 = 2); at 8 it undoes stage 7's 0.8 on the laser icon; at 10 it undoes
					// stage 9's 0.2 on the whale (1/0.2 = 5). Other stages applied no scale.
					switch (GameState.stage) {
					case 7:
						levelSprites[1].scale(1.25f);
						levelSprites[5].scale(2.0f);
						break;
					case 8:
						levelSprites[6].scale(1.25f);
						break;
					case 10:
						levelSprites[6].scale(5.0f);
						break;
					}
				}
				// Hides the result panel, the game scene and this layer's scene before the upgrade
				// panels come up.
				panel.setVisible(false);
				GameState.gameScene.setVisible(false);
				gameLayer.getScene().setVisible(false);

				GameState.startActivity();
				GameState.stopActivity();

				// Commits the save, refreshes the upgrade panels, opens the weapon panel and
				// activates the add-ons button, in that order.
				GameState.effectManager.commitSave();
				GameState.effectManager.getPanelManager().updatePanels();
				GameState.effectManager.getPanelManager().showWeaponPanel();
				GameState.effectManager.getAddonsButton().activate();
			}
		});
		replayButton.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				SoundManager.playSound(SoundManager.soundEffect10);
				// undo the hint scaling applied for the previous stage
				if (GameState.bonusShown) {
					// Same undo as in the upgrade listener; both switches must match the scale
					// calls in layoutLevelHints.
					switch (GameState.stage) {
					case 7:
						levelSprites[1].scale(1.25f);
						levelSprites[5].scale(2.0f);
						break;
					case 8:
						levelSprites[6].scale(1.25f);
						break;
					case 10:
						levelSprites[6].scale(5.0f);
						break;
					}
				}

				// Hides the panel, starts the level, then sets state 0.
				panel.setVisible(false);
				GameState.stopActivity();
				GameState.getGameController().startLevel();
				GameState.setState(0);
				// Stage was already advanced when a stage was passed, so the event names carry the
				// new number: passing stage 3 logs Birdman_continue_level_4.
				if (GameState.bonusShown) {
					FlurryAgent.logEvent(
							"Birdman_continue_level_"
									+ GameState.stage);
				}

				else {
					FlurryAgent.logEvent(
							"Birdman_replay_level_"
									+ GameState.stage);
				}

			}
		});

	}

	/**
	 * Meant to run once per finished flight: each call advances stage again when bonusShown is
	 * set, and layoutLevelHints scales some icons. A second call with no button click in between
	 * would compound both.
	 */
	public final void showResults() {
		panel.setVisible(true); // set it visible

		// timer is truncated when stored, so a timer of 123.9 becomes a best of 123.
		if (GameState.timer > GameState.highScore) {
			GameState.highScore = (int) GameState.timer;
		}

		if (!GameState.isChinese) {
			distanceLabel.setText("Your distance is " + (int) GameState.timer);
			bestLabel.setText("Best is " + GameState.highScore);
			trappedLabel.setText("Total trapped birds: " + GameState.totalBirds);
			// The sum only sets the label text, and this method adds no money: timer/40 plus
			// birdsThisLevel, truncated, so a timer of 400 with 5 birds shows 15.
			moneyLabel.setText("Money earned on this flight: "
					+ (int) (GameState.timer * 1.0 / 40.0 + GameState.birdsThisLevel));

			// The stage shown here is the one just passed, before the increment below. From stage
			// 10 up, except 16, the trailing "and open:" is dropped because layoutLevelHints shows
			// no hints there.
			if (GameState.bonusShown) {
				if (GameState.stage >= 10 && GameState.stage != 16) {
					stageLabel.setText("You passed stage " + GameState.stage);

				} else {

					stageLabel.setText("You passed stage " + GameState.stage
							+ " and open:");
				}
				stageLabel.setVisible(true);
			} else {
				stageLabel.setVisible(false);
			}
		} else {
			// Same values and the same stage test as the English branch, with other label strings.
			distanceLabel.setText("CDGH " + (int) GameState.timer);
			bestLabel.setText("#@CD" + GameState.highScore);
			trappedLabel.setText("IJKA " + GameState.totalBirds);
			moneyLabel.setText("CDEFLMNO "
					+ (int) (GameState.timer * 1.0 / 40.0 + GameState.birdsThisLevel));

			if (GameState.bonusShown) {
				if (GameState.stage >= 10 && GameState.stage != 16) {
					stageLabel.setText("PQRS " + GameState.stage);

				} else {

					stageLabel.setText("PQRS " + GameState.stage + " TU: ");
				}
				stageLabel.setVisible(true);
			} else {
				stageLabel.setVisible(false);
			}

		}

		// Textures reset to their released look so each showing starts unpressed.
		this.upgradeButton.setTexture(TextureLoader.spritesByName
				.get("upgrade_end"));
		this.submitButton.setTexture(TextureLoader.spritesByName
				.get("submit"));

		// Hints are laid out only when a stage was passed; otherwise the whole hint group is
		// hidden.
		if (GameState.bonusShown) {
			this.replayButton.setTexture(TextureLoader.spritesByName
					.get("continue"));
			this.layoutLevelHints();
		} else {

			this.replayButton.setTexture(TextureLoader.spritesByName
					.get("replay"));
			this.labelGroup.setVisible(false);
		}

		// Runs after the texts and hints have used the old stage; the cap keeps stage at most 17,
		// so finishing stage 17 leaves it at 17.
		if (GameState.bonusShown && GameState.stage < 17) {
			GameState.stage++;
		}

		GameState.pauseActivity();
		GameState.resumeActivity();
		// The flag is set before saveAsync is requested.
		SettingsSaver.saveProgress = true;
		SettingsSaver.saveAsync();

	}

	/**
	 * True from showResults until either the upgrade or replay click hides the panel.
	 */
	public final boolean isPanelVisible(){
		return this.panel.isVisible();
	}
	/**
	 * Resets every icon to visible, full alpha and its slot position and clears every label, then
	 * applies the layout for the current stage. setCenter places icons afresh, so moveBy offsets
	 * do not pile up across calls, but textures and scale are not reset here.
	 */
	private void layoutLevelHints() {
		int hints = GameState.stage;

		this.labelGroup.setVisible(true);

		for (int h = 0; h < 7; h++) {
			this.levelSprites[h].setVisible(true);
			// Slots are 70 apart from x=217: slot 3 centres at 427, the middle button's x, and
			// slot 6 at 637.
			this.levelSprites[h].setCenter(217 + h * 70, this.labelGroup.getY());
			this.levelSprites[h].setAlpha(1.0f);
			this.levelLabels[h].setText("");
		}
		this.levelLabels[7].setText("");

		// Stages 1 to 9 and 16 have a layout; any other stage hides the group.
		switch (hints) {
		case 1:
			this.levelSprites[0].setVisible(false);
			// Slot textures are built from the index: ss=1 gives balloon00 and ss=4 gives
			// balloon30.
			for (int ss = 1; ss < 5; ss++) {
				this.levelSprites[ss].setTexture(TextureLoader.spritesByName
						.get("balloon" + (ss - 1) + "0"));
			}
			this.levelSprites[5].setVisible(false);
			this.levelSprites[6].setVisible(false);

			if (!GameState.isChinese) {
				this.levelLabels[0]
						.setText("Balloons, push your plane up");
			}

			else {
				this.levelLabels[0].setText("VWXY: ZaEb");
			}
			this.levelLabels[0].setPosition(290, 175);

			break;
		case 2:
			this.levelSprites[0].setVisible(false);
			this.levelSprites[1].setVisible(false);
			this.levelSprites[2].setVisible(false);
			this.levelSprites[3].setTexture(TextureLoader.spritesByName
					.get("foot"));
			this.levelSprites[3].moveBy(0, -25);
			this.levelSprites[4].setVisible(false);
			this.levelSprites[5].setVisible(false);
			this.levelSprites[6].setVisible(false);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("Ski");
				this.levelLabels[1].setText("Pushes your plane out of water");
			} else {
				this.levelLabels[0].setText("cWd");
			}

			this.levelLabels[0].setPosition(427, 190);
			this.levelLabels[1].setPosition(327, 175);
			break;
		case 3:
			this.levelSprites[0].setVisible(false);
			this.levelSprites[1]
					.setTexture(TextureLoader.spritesByName
							.get("pilot1"));
			this.levelSprites[2].setTexture(TextureLoader.spritesByName
					.get("prow1"));
			this.levelSprites[3]
					.setTexture(TextureLoader.spritesByName
							.get("wings1"));
			this.levelSprites[4]
					.setTexture(TextureLoader.spritesByName
							.get("chasis1"));
			this.levelSprites[5].setTexture(TextureLoader.spritesByName
					.get("tail1"));
			this.levelSprites[6].setVisible(false);

			// Besides layout, stages 3, 5, 7, 8 and 9 raise the bird's minimum level and the plane
			// view's levels, to 1, 2, 3, 4 and 5 in turn.
			this.gameLayer.getBirdLayer().getBird().setMinimumLevel(1);
			GameState.effectManager.getPlaneView().raiseLevels(1);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("New Plane");
				this.levelLabels[1].setText("Advanced");
			}

			else {
				this.levelLabels[0].setText("efEb");
			}

			this.levelLabels[0].setPosition(417, 210);
			this.levelLabels[1].setPosition(422, 195);
			break;
		case 4:
			this.levelSprites[0].setVisible(false);
			this.levelSprites[1]
					.setTexture(TextureLoader.spritesByName
							.get("pusher0"));
			this.levelSprites[2].setVisible(false);
			this.levelSprites[3].setVisible(false);
			this.levelSprites[4].setVisible(false);
			this.levelSprites[5]
					.setTexture(TextureLoader.spritesByName
							.get("seagull0"));
			this.levelSprites[6].setVisible(false);
			this.levelSprites[1].moveBy(30, 0);
			this.levelSprites[5].moveBy(-30, -20);

			this.levelLabels[0].setPosition(267, 200);
			this.levelLabels[1].setPosition(222, 185);
			this.levelLabels[2].setPosition(507, 200);
			this.levelLabels[3].setPosition(437, 185);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("Upgrade Pusher");
				this.levelLabels[1].setText("Increase start Acceleration");
				this.levelLabels[2].setText("Seagull");
				this.levelLabels[3].setText("Tap them to earn more money");
			}

			else {
				this.levelLabels[0].setText("aghij");

				this.levelLabels[2].setText("kJ");
				this.levelLabels[3].setText("lmLMNO");
				this.levelLabels[3].setPosition(477, 185);
			}
			break;
		case 5:
			this.levelSprites[0].setVisible(false);
			this.levelSprites[1]
					.setTexture(TextureLoader.spritesByName
							.get("pilot2"));
			this.levelSprites[2].setTexture(TextureLoader.spritesByName
					.get("prow2"));
			this.levelSprites[3]
					.setTexture(TextureLoader.spritesByName
							.get("wings2"));
			this.levelSprites[4]
					.setTexture(TextureLoader.spritesByName
							.get("chasis2"));
			this.levelSprites[5].setTexture(TextureLoader.spritesByName
					.get("tail2"));
			this.levelSprites[6].setVisible(false);

			this.levelSprites[6].setVisible(false);

			this.gameLayer.getBirdLayer().getBird().setMinimumLevel(2);
			GameState.effectManager.getPlaneView().raiseLevels(2);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("New plane");

				this.levelLabels[1].setText("Dragon");
			}

			else {
				this.levelLabels[0].setText("efEb");
				this.levelLabels[1].setText("no");
			}

			this.levelLabels[0].setPosition(417, 210);
			this.levelLabels[1].setPosition(427, 195);
			break;
		case 6:
			this.levelSprites[0].setVisible(false);
			this.levelSprites[1].setTexture(TextureLoader.spritesByName
					.get("jek"));
			this.levelSprites[2].setVisible(false);
			this.levelSprites[3].setVisible(false);
			this.levelSprites[4].setVisible(false);
			this.levelSprites[5].setTexture(TextureLoader.spritesByName
					.get("mine"));
			this.levelSprites[6].setVisible(false);

			// Undone by case 7 in the button listeners once stage has advanced to 7.
			this.levelSprites[1].scale(0.8f);
			this.levelSprites[5].scale(0.5f);

			this.levelSprites[1].moveBy(25, 0);
			this.levelSprites[5].moveBy(-15, 0);

			this.levelLabels[0].setPosition(267, 200);
			this.levelLabels[1].setPosition(237, 185);
			this.levelLabels[2].setPosition(237, 170);
			this.levelLabels[3].setPosition(507, 185);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("Catapult");
				this.levelLabels[1].setText("Use to fly further");
				this.levelLabels[2].setText("when plane crashes");
				this.levelLabels[3].setText("Water mine");
			}

			else {
				this.levelLabels[0].setText("pXqr");

				this.levelLabels[3].setText("st");
				this.levelLabels[3].setPosition(527, 200);
			}

			break;
		case 7:
			this.levelSprites[0]
					.setTexture(TextureLoader.spritesByName.get("pilot3"));
			this.levelSprites[1].setTexture(TextureLoader.spritesByName
					.get("prow3"));
			this.levelSprites[2]
					.setTexture(TextureLoader.spritesByName
							.get("wings3"));
			this.levelSprites[3]
					.setTexture(TextureLoader.spritesByName
							.get("chasis3"));
			this.levelSprites[4].setTexture(TextureLoader.spritesByName
					.get("tail3"));
			this.levelSprites[5].setVisible(false);
			this.levelSprites[6].setTexture(TextureLoader.spritesByName
					.get("laser"));
			this.levelSprites[3].moveBy(-10, 0);
			this.levelSprites[4].moveBy(-20, 0);
			this.levelSprites[6].moveBy(-30, -20);
			// Undone by case 8 in the button listeners.
			this.levelSprites[6].scale(0.8f);
			this.gameLayer.getBirdLayer().getBird().setMinimumLevel(3);
			GameState.effectManager.getPlaneView().raiseLevels(3);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("New plane");
				this.levelLabels[1].setText("Eagle");
				this.levelLabels[2].setText("Laser");
			}

			else {
				this.levelLabels[0].setText("efEb");
				this.levelLabels[1].setText("uv");
				this.levelLabels[2].setText("=+_");
			}

			this.levelLabels[0].setPosition(357, 200);
			this.levelLabels[1].setPosition(370, 185);
			this.levelLabels[2].setPosition(597, 185);
			break;
		case 8:
			this.levelSprites[0]
					.setTexture(TextureLoader.spritesByName.get("pilot4"));
			this.levelSprites[1].setTexture(TextureLoader.spritesByName
					.get("prow4"));
			this.levelSprites[2]
					.setTexture(TextureLoader.spritesByName
							.get("wings4"));
			this.levelSprites[3]
					.setTexture(TextureLoader.spritesByName
							.get("chasis4"));
			this.levelSprites[4].setTexture(TextureLoader.spritesByName
					.get("tail4"));
			this.levelSprites[5].setVisible(false);
			this.levelSprites[6]
					.setTexture(TextureLoader.spritesByName
							.get("rocket"));
			this.levelSprites[3].moveBy(-10, 0);
			this.levelSprites[4].moveBy(-20, 0);
			this.levelSprites[6].moveBy(-30, 0);

			this.gameLayer.getBirdLayer().getBird().setMinimumLevel(4);
			GameState.effectManager.getPlaneView().raiseLevels(4);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("New plane");
				this.levelLabels[1].setText("Shark");
				this.levelLabels[2].setText("Rocket");
			}

			else {
				this.levelLabels[0].setText("efEb");
				this.levelLabels[1].setText("wx");
				this.levelLabels[2].setText("yz");
			}

			this.levelLabels[0].setPosition(357, 210);
			this.levelLabels[1].setPosition(370, 195);
			this.levelLabels[2].setPosition(597, 200);
			break;
		case 9:
			this.levelSprites[0]
					.setTexture(TextureLoader.spritesByName.get("pilot5"));
			this.levelSprites[1].setTexture(TextureLoader.spritesByName
					.get("prow5"));
			this.levelSprites[2]
					.setTexture(TextureLoader.spritesByName
							.get("wings5"));
			this.levelSprites[3]
					.setTexture(TextureLoader.spritesByName
							.get("chasis5"));
			this.levelSprites[4].setTexture(TextureLoader.spritesByName
					.get("tail5"));
			this.levelSprites[5]
					.setTexture(TextureLoader.spritesByName
							.get("telescope"));
			this.levelSprites[6].setTexture(TextureLoader.spritesByName
					.get("whale"));
			// Undone by case 10 in the button listeners.
			this.levelSprites[6].scale(0.2f);

			this.levelSprites[2].moveBy(-10, -10);
			this.levelSprites[3].moveBy(-30, -10);
			this.levelSprites[4].moveBy(-50, -10);
			this.levelSprites[5].moveBy(-30, 0);
			this.levelSprites[6].moveBy(-20, 0);
			this.gameLayer.getBirdLayer().getBird().setMinimumLevel(5);
			GameState.effectManager.getPlaneView().raiseLevels(5);

			if (!GameState.isChinese) {
				this.levelLabels[0].setText("New plane");
				this.levelLabels[1].setText("Bat");
				this.levelLabels[2].setText("Submarine");
				this.levelLabels[3].setText("Whale");
			}

			else {
				this.levelLabels[0].setText("efEb");
				this.levelLabels[1].setText("^&");
				this.levelLabels[2].setText("@#%");
				this.levelLabels[3].setText("*(");
			}

			this.levelLabels[0].setPosition(357, 200);
			this.levelLabels[1].setPosition(374, 185);
			this.levelLabels[2].setPosition(507, 185);
			this.levelLabels[3].setPosition(597, 185);
			break;

		case 16:
			// Stage 16 hides every icon and uses labels 5 to 7 as a text banner; the Chinese
			// branch shows one image in slot 3 and leaves those labels empty.
			for (int ss = 0; ss < 7; ss++) {
				this.levelSprites[ss].setVisible(false);
			}

			if (!GameState.isChinese) {
				this.levelLabels[5].setText("FreeFly Mode!");
				this.levelLabels[6].setText("It's time for challenge with");
				this.levelLabels[7].setText("other players in Game-Box!");

			}

			else {
				this.levelSprites[3].setVisible(true);
				this.levelSprites[3]
						.setTexture(TextureLoader.spritesByName
								.get("freeflychinese2"));
				this.levelSprites[3].moveBy(0, -20);
			}

			this.levelLabels[5].setPosition(340, 270);
			this.levelLabels[6].setPosition(280, 230);
			this.levelLabels[7].setPosition(280, 205);
			break;
		default:
			// Stages with no hints hide the whole group, icons and labels alike.
			this.labelGroup.setVisible(false);
		}
	}
}
