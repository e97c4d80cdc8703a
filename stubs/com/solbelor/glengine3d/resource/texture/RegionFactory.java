// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.resource.texture;

public final class RegionFactory
{
	private static final RegionFactory instance = new RegionFactory();

	public static RegionFactory getInstance()
	{
		return instance;
	}

	public TextureRegion create(Texture texture, float x, float y, float width, float height)
	{
		return new TextureRegion(texture, x, y, width, height);
	}
}
