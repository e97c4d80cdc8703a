// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.resource.texture;

/** A loaded image; only its size is kept, as nothing is drawn. */
public class Texture
{
	private final float width;
	private final float height;

	Texture(float width, float height)
	{
		this.width = width;
		this.height = height;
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
