/*
 * Builds a hidden full-screen dialog for unlocking one plane, chosen by index through showFor.
 * showFor stores the index and fills the two labels from PlaneData. The unlock listener later uses
 * the same index to charge GameState.money by PlaneData.scoreThresholds and set the plane's
 * planeLevels entry to 1. setListener has to be called before the unlock button is used, because
 * both outcomes of a click call the PanelManager.
 */
package com.solbelor.FlyMan.result;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hangar.PanelManager;
import com.solbelor.FlyMan.common.PlaneData;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextLabel;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;

public final class UnlockWindow {
	private Node panel;

	private Sprite background;

	private Sprite contentImage;
	private Sprite unlockButton;
	private Sprite cancelButton;

	private TextLabel costLabel;

	private TextLabel quantityLabel;

	/**
	 * Plane index set by showFor and read by the unlock listener; it must be valid for both
	 * PlaneData arrays.
	 */
	private int selectedIndex;

	private PanelManager listener;

	public UnlockWindow(Node owner) {
		panel = owner.createChild();
		panel.setSize(854.0F, 480.0F);
		panel.centerAt(427.0F, 240.0F);
		panel.blockTouches();

		background = panel.addImage(TextureLoader.spritesByName.get("tipswindow"));
		background
				.positionAt(427.0F, 240.0F);

		contentImage = panel.addImage(TextureLoader.spritesByName.get("unlock_content"));
		// Offsets are relative to the panel and derived from the background size. For example,
		// with a background 500 wide and content 300 wide, x becomes 68 - 100 = -32.
		contentImage.offsetTo(68 - (background.getWidth() - contentImage.getWidth()) / 2, 200
				- background.getHeight() / 2);

		// Since the panel is private and only showFor makes it visible, both labels are rewritten
		// before the dialog is ever seen.
		costLabel = new TextLabel(panel,
				String.valueOf(PlaneData.scoreThresholds[0]));
		costLabel.setOffset(200 - background.getWidth() / 2,
				background.getHeight() / 2 - 190);

		quantityLabel = new TextLabel(panel, "1");
		quantityLabel.setOffset(396 - background.getWidth() / 2,
				background.getHeight() / 2 - 118);

		unlockButton = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("unlock"),
				TextureLoader.spritesByName.get("unlock_on"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						// Money must be strictly greater than the threshold. With 500 money and a
						// threshold of 500, the unlock is refused and listener.exit() runs
						// instead.
						if (GameState.money > PlaneData.scoreThresholds[selectedIndex]) {
							GameState.money -= PlaneData.scoreThresholds[selectedIndex];
							GameState.soundManager.planeLevels[selectedIndex] = 1;

							listener.updatePanels();
							SettingsSaver.savePlanes = true;
							SettingsSaver.saveProgress = true;
							SettingsSaver.saveAsync();
						} else {
							listener.exit();
						}

						// Both branches close the dialog after the click.
						hide();
					}

				});

		cancelButton = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("cancel"),
				TextureLoader.spritesByName.get("cancel_on"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						hide();
					}

				});

		panel.addChild(unlockButton);
		panel.addChild(cancelButton);

		cancelButton.moveTo(580.0F, 153.0F);

		unlockButton.moveTo(274.0F, 153.0F);

		panel.setVisible(false);
	}

	public void setListener(PanelManager listener) {
		this.listener = listener;
	}

	public void showFor(int i) {
		selectedIndex = i;

		panel.setVisible(true);

		// quantityLabel shows unlockCosts, while costLabel shows scoreThresholds, the amount the
		// unlock click actually deducts.
		quantityLabel.setText(String.valueOf(PlaneData.unlockCosts[selectedIndex]));
		costLabel.setText(String.valueOf(PlaneData.scoreThresholds[selectedIndex]));
	}

	public void hide() {
		panel.setVisible(false);
	}
}
