// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.engine.widget;

import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class ButtonFactory
{
	/** A sprite that shows pressed while held and calls the listener on a click (not while disabled). */
	public static Sprite createButton(final TextureRegion normal, final TextureRegion pressed, ClickListener listener)
	{
		final Sprite button = new Sprite(normal);
		button.setTouchDownListener((x, y) -> button.setTexture(pressed));
		button.setTouchUpListener((x, y) -> button.setTexture(normal));
		button.setClickListener(listener);
		return button;
	}
}
