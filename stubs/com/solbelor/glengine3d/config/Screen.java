// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.config;

/** The design space the game is laid out in; the view scales touches to it, so no scale remains. */
public final class Screen
{
	public static final float width = 854F;
	public static final float height = 480F;
	public static final float scaleX = 1F;
	public static final float scaleY = 1F;
}
