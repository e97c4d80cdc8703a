/*
 * Shop tab of 133x46 at (575, 193) with a shelf sprite and a chasis sprite, each switching between
 * _ON and _OFF textures. A touch outside a running scroll starts a scroll to panel 4, calls
 * activate and plays a sound. activate lights this tab and clears the other tabs and switches, so
 * only one is shown as selected.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class ChasisButton
{

	private GameContext						shop;
	private Node							panel;
	private Sprite				shelfImage;
	private Sprite		chasisImage;

	public ChasisButton(final GameContext master)
	{
		shop = master;
		panel = this.shop.getScene().createChild();
		panel.setSize(133, 46);
		shelfImage = new Sprite(TextureLoader.spritesByName.get("shelf_OFF"));
		panel.addChild(shelfImage);
		chasisImage = new Sprite(TextureLoader.spritesByName.get("chasis_OFF"));
		panel.addChild(chasisImage);
		panel.setLeftTop(575, 193);

		panel.setOnTouchDownListener(new TouchDownListener()
		{

			@Override
			public void onTouchDown(final float x, final float y)
			{
				// This guard blocks a second target panel while a scroll is running.
				if (!shop.getPanelManager().isScrolling())
				{
					shop.getPanelManager().startScrolling();
					shop.getPanelManager().setTargetPanel(4);
					activate();

					SoundManager.playSound(SoundManager.soundEffect10);
				}
			}
		});
	}

	/**
	 * The addons and pilot buttons are cleared before this tab's textures are set, and the prow,
	 * wing and tail controls after; the result is the same in either order.
	 */
	public void activate()
	{
		shop.getAddonsButton().deactivate();
		shop.getPilotButton().deselect();
		chasisImage.setTexture(TextureLoader.spritesByName.get("chasis_ON"));
		shelfImage.setTexture(TextureLoader.spritesByName.get("shelf_ON"));

		shop.getProwButton().deselect();
		shop.getWingSwitch().deactivate();
		shop.getTailSwitch().deactivate();
	}

	/**
	 * Called by the other tabs when they take the selection.
	 */
	public void deactivate()
	{
		chasisImage.setTexture(TextureLoader.spritesByName.get("chasis_OFF"));
		shelfImage.setTexture(TextureLoader.spritesByName.get("shelf_OFF"));
	}

}
