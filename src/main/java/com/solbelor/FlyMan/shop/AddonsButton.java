/*
 * Shop tab of 133x46 at (717, 193) that stacks a shelf sprite and an addons sprite; both switch
 * between _ON and _OFF textures. A touch, unless the panel manager is already scrolling, starts a
 * scroll to panel 5, lights this tab, turns off the other tabs and switches, and plays a sound.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class AddonsButton
{

	private GameContext						shop;
	private Node							panel;
	private Sprite				shelfImage;
	private Sprite		addonsImage;

	public AddonsButton(final GameContext master)
	{
		shop = master;
		panel = this.shop.getScene().createChild();
		panel.setSize(133, 46);
		shelfImage = new Sprite(TextureLoader.spritesByName.get("shelf_OFF"));
		panel.addChild(shelfImage);
		addonsImage = new Sprite(TextureLoader.spritesByName.get("addons_OFF"));
		panel.addChild(addonsImage);
		panel.setLeftTop(717, 193);

		panel.setOnTouchDownListener(new TouchDownListener()
		{

			@Override
			public void onTouchDown(final float x, final float y)
			{
				// Touches during a scroll are ignored, so the target panel cannot change until the
				// scroll finishes.
				if (!shop.getPanelManager().isScrolling())
				{
					shop.getPanelManager().startScrolling();
					shop.getPanelManager().setTargetPanel(5);
					activate();

					SoundManager.playSound(SoundManager.soundEffect10);
				}
			}
		});
	}

	/**
	 * Changes only textures and the other controls; it does not scroll, so a direct call lights
	 * the tab without moving the panel.
	 */
	public void activate()
	{
		addonsImage.setTexture(TextureLoader.spritesByName.get("addons_ON"));
		shelfImage.setTexture(TextureLoader.spritesByName.get("shelf_ON"));

		// Clearing the other five controls leaves this tab as the only lit one.
		shop.getChasisButton().deactivate();
		shop.getPilotButton().deselect();
		shop.getProwButton().deselect();
		shop.getWingSwitch().deactivate();
		shop.getTailSwitch().deactivate();
	}

	public void deactivate()
	{
		addonsImage.setTexture(TextureLoader.spritesByName.get("addons_OFF"));
		shelfImage.setTexture(TextureLoader.spritesByName.get("shelf_OFF"));
	}

}
