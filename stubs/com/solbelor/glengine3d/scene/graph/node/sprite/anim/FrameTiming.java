// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.graph.node.sprite.anim;

/**
 * How a clip plays: mode 3 plays it once (the sprite then reports isFinished), any other mode
 * loops. Animated sprites pick a clip by this very object, so the clip index the game passes
 * first is not kept.
 */
public class FrameTiming
{
	public static final int ONCE = 3;

	public final int mode;

	public FrameTiming(int index, int mode)
	{
		this.mode = mode;
	}

	public FrameTiming(int mode)
	{
		this.mode = mode;
	}
}
