// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.resource.texture;

/** A rectangle of a texture, in the texture's pixels; a sprite takes its size from it. */
public class TextureRegion
{
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public TextureRegion(Texture texture, float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}
}
