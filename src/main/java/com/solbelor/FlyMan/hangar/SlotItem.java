/*
 * One slot tile: a 124 by 124 node holding an icon and a lock sprite that shows whenever the slot
 * is not selected. The second constructor adds a row of level dots that setLevel recolours.
 */
package com.solbelor.FlyMan.hangar;

import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class SlotItem
{
	private boolean										selected	= false;
	private Node container;
	private Sprite icon;
	private Sprite lockIcon;
	private Sprite[] dots			= new Sprite[5];
	private int													dotCount;

	public SlotItem(Node parent, TextureRegion icon)
	{
		container = parent.createChild();
		container.setSize(124, 124);
		this.icon = new Sprite(icon);

		// Icons larger than 100 on either side are scaled by 100 over their larger side so the
		// tile fits them; smaller icons are left unscaled.
		if (this.icon.getHeight() > 100 || this.icon.getWidth() > 100)
		{
			float size = this.icon.getWidth() > this.icon.getHeight() ? 100 / this.icon.getWidth() : 100 / this.icon.getHeight();
			this.icon.setScale(size);
		}

		container.addSprite(this.icon);
		lockIcon = new Sprite(TextureLoader.spritesByName.get("locked"));
		container.addSprite(lockIcon);
		lockIcon.translate(-1, 0);
		lockIcon.setVisible(selected ? false : true);
	}

	/**
	 * dotCount must not exceed 5, the size of dots.
	 */
	public SlotItem(Node parent, TextureRegion icon, int dotCount)
	{
		this.dotCount = dotCount;
		container = parent.createChild();
		container.setSize(124, 124);
		this.icon = new Sprite(icon);

		if (this.icon.getHeight() > 100 || this.icon.getWidth() > 100)
		{
			float size = this.icon.getWidth() > this.icon.getHeight() ? 100 / this.icon.getWidth() : 100 / this.icon.getHeight();
			this.icon.setScale(size);
		}

		container.addSprite(this.icon);

		for (int i = 0; i < this.dotCount; i++)
		{
			dots[i] = new Sprite(TextureLoader.spritesByName.get("reddot"));
			container.addSprite(dots[i]);
			// Centres the dot row below the icon. dotCount / 2 is integer division, so 5 dots sit
			// at offsets -32, -16, 0, 16, 32 and 3 dots at -16, 0, 16.
			dots[i].setCenter(container.getCenterX() - this.dotCount / 2 * 16 + i * 16, container.getBottom() + 16);
		}

		lockIcon = new Sprite(TextureLoader.spritesByName.get("locked"));
		container.addSprite(lockIcon);
		lockIcon.setVisible(selected ? false : true);
	}

	public final void setLevel(int level)
	{
		// Paints the first level dots green and the rest red, so level 0 is all red; a level above
		// dotCount leaves the dots unchanged.
		if (level <= this.dotCount)
		{
			for (int i = 0; i < level; i++)
			{
				dots[i].setTexture(TextureLoader.spritesByName.get("greendot"));
			}

			for (int i = level; i < this.dotCount; i++)
			{
				dots[i].setTexture(TextureLoader.spritesByName.get("reddot"));
			}
		}
	}

	public final void setPosition(float x, float y)
	{
		container.setPosition(x, y);
	}

	public final void setSelected(boolean selected)
	{
		this.selected = selected;
		lockIcon.setVisible(this.selected ? false : true);
	}

	public final boolean isSelected()
	{
		return selected;
	}

	public final Sprite getIcon()
	{
		return icon;
	}

	public final void enlargeIcon()
	{
		// Replaces any fit-to-100 scale set by the constructor.
		icon.setScale(1.5f);
	}
}
