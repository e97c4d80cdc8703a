// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.graph.node.sprite.anim;

import com.solbelor.glengine3d.resource.texture.TextureRegion;

/** Frames played with a timing; durations, when given, are each frame's length in frames. */
public class AnimationClip
{
	public final TextureRegion[] frames;
	public final FrameTiming timing;
	public final int[] durations;

	public AnimationClip(TextureRegion[] frames, FrameTiming timing)
	{
		this(frames, timing, null);
	}

	public AnimationClip(TextureRegion[] frames, FrameTiming timing, int[] durations)
	{
		this.frames = frames;
		this.timing = timing;
		this.durations = durations;
	}
}
