/*
 * Builds a hidden full-screen help panel that pages through three images, help0 to help2, with
 * previous and next arrows and a cancel button. currentPage is the state shared by both arrow
 * listeners and updatePageButtons. Each arrow click moves it one step inside 0..2, swaps the help
 * image texture, then calls updatePageButtons to grey out the arrow at either end. show() only
 * makes the panel visible, so the page last viewed is still shown the next time the window opens.
 */
package com.solbelor.FlyMan.result;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;

public final class HelpWindow {

	/**
	 * Index of the shown help image; the arrow guards keep it in 0..2, matching the textures help0
	 * to help2.
	 */
	private int currentPage = 0;

	private Node panel;

	private Sprite background;
	private Sprite helpImage;

	private Sprite prevButton;
	private Sprite nextButton;

	private Sprite cancelButton;

	public HelpWindow(Node owner) {

		panel = owner.createChild();
		panel.setSize(854.0F, 480.0F);
		panel.centerAt(427.0F, 240.0F);
		panel.blockTouches();

		background = new Sprite(
				TextureLoader.spritesByName.get("helpwindow"));
		panel.addChild(background);

		helpImage = new Sprite(
				TextureLoader.spritesByName.get("help0"));
		panel.addChild(helpImage);

		helpImage
				.moveTo(427.0F, 250.0F);

		prevButton = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("page"),
				TextureLoader.spritesByName.get("page_on"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						// Lower bound of the page range; on page 0 a click on the previous arrow
						// does nothing.
						if (currentPage > 0) {
							currentPage--;

							SoundManager.playSound(SoundManager.soundEffect10);

							// The texture name is built from the index, e.g. stepping back from
							// page 2 to 1 loads help1.
							helpImage.setTexture(TextureLoader.spritesByName.get("help"
									+ String.valueOf(currentPage)));

							updatePageButtons();
						}
					}

				});

		// the previous-page button reuses the "page" arrow, mirrored and shifted by its width
		Sprite prevArrow = prevButton;
		float width = prevButton.getDrawWidth();
		prevArrow.mirror();
		prevArrow.shiftX(width);

		nextButton = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("page"),
				TextureLoader.spritesByName.get("page_on"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						// Upper bound for three pages; a different page count needs this bound,
						// the cases in updatePageButtons and a matching helpN texture to change
						// together.
						if (currentPage < 2) {
							currentPage++;

							SoundManager.playSound(SoundManager.soundEffect10);

							helpImage.setTexture(TextureLoader.spritesByName.get("help"
									+ String.valueOf(currentPage)));

							updatePageButtons();
						}
					}
				});

		cancelButton = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("cancel"),
				TextureLoader.spritesByName.get("cancel_on"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						panel.setVisible(false);
					}

				});

		panel.addChild(prevButton);
		panel.addChild(nextButton);
		panel.addChild(cancelButton);

		// Both arrows share the row at y 105, 80 units apart, and the cancel button sits further
		// left.
		prevButton.moveTo(590.0F, 105.0F);
		nextButton.moveTo(670.0F, 105.0F);
		cancelButton.moveTo(230.0F, 108.0F);

		panel.setVisible(false);

		// Runs once here so the starting page 0 opens with the previous arrow disabled and drawn
		// with page_off.
		updatePageButtons();
	}

	/**
	 * Maps the page to arrow states: page 0 disables previous, page 2 disables next, and page 1
	 * enables both. Any other value leaves the arrows as they were. Disabled arrows get the
	 * page_off texture and enabled ones page.
	 */
	private void updatePageButtons() {
		if (currentPage == 0) {
			prevButton.setTexture(TextureLoader.spritesByName.get("page_off"));
			prevButton.setEnabled(false);

			nextButton.setTexture(TextureLoader.spritesByName.get("page"));
			nextButton.setEnabled(true);
		} else if (currentPage == 1) {
			prevButton.setTexture(TextureLoader.spritesByName.get("page"));
			prevButton.setEnabled(true);

			nextButton.setTexture(TextureLoader.spritesByName.get("page"));
			nextButton.setEnabled(true);
		} else if (currentPage == 2) {
			prevButton.setTexture(TextureLoader.spritesByName.get("page"));
			prevButton.setEnabled(true);

			nextButton.setTexture(TextureLoader.spritesByName.get("page_off"));
			nextButton.setEnabled(false);
		}
	}

	public void show() {
		panel.setVisible(true);
	}
}
