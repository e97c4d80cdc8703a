// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.graph.node.sprite;

import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.graph.node.Node;

/**
 * A textured node, sized by its region (times its scale). Colour, alpha and mirroring only
 * change how it would be drawn, so they keep nothing. setLocation and positionAt place the
 * centre, like moveTo. The single letters are other names that the game calls for these members.
 */
public class Sprite extends Node
{
	public Sprite()
	{
	}

	public Sprite(TextureRegion region)
	{
		setTexture(region);
	}

	/** Takes the region's size, keeping the left-bottom corner. */
	public void setTexture(TextureRegion region)
	{
		setSize(region.getWidth(), region.getHeight());
	}

	public void setScaleX(float scaleX)
	{
		setScale(scaleX, scaleY);
	}

	/** Multiplies the scale. */
	public void scale(float factor)
	{
		setScale(scaleX * factor, scaleY * factor);
	}

	public void setColor(float red, float green, float blue, float alpha)
	{
	}

	public void setAlpha(float alpha)
	{
	}

	public void mirror()
	{
	}

	/** The pivot is the centre: a scale made so far, about the left-bottom corner, keeps the centre instead. */
	public void centerOrigin()
	{
		translate((getWidth() / scaleX - getWidth()) / 2, (getHeight() / scaleY - getHeight()) / 2);
	}

	public void setRightPosition(float x, float y)
	{
		setPosition(x - getWidth(), y);
	}

	/** Places the right-top corner. */
	public void setRightTop(float x, float y)
	{
		setPosition(x - getWidth(), y - getHeight());
	}

	// Other names the game's files call for the members above.

	public void setRegion(TextureRegion region)
	{
		setTexture(region);
	}

	public void setScaleXY(float scaleX, float scaleY)
	{
		setScale(scaleX, scaleY);
	}

	public void shiftX(float dx)
	{
		translate(dx, 0F);
	}

	public float getDrawWidth()
	{
		return getWidth();
	}

	public float getScaledWidth()
	{
		return getWidth();
	}

	public void setTopLeft(float x, float y)
	{
		setLeftTop(x, y);
	}

	public void setLocation(float x, float y)
	{
		setCenter(x, y);
	}

	public void positionAt(float x, float y)
	{
		setCenter(x, y);
	}

	public void b(TextureRegion region)
	{
		setTexture(region);
	}

	public void e(float alpha)
	{
		setAlpha(alpha);
	}

	/** A tilt of the drawn sprite, with no effect on its box. */
	public void a(float x, float y, float z)
	{
	}
}
