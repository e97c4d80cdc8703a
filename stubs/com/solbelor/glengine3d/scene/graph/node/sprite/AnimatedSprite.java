// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.graph.node.sprite;

import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;

/**
 * A sprite that steps through the frames of one of its clips, a frame every frameDelay frames
 * while it is shown. The single letters are other names that the game calls for these members.
 */
public class AnimatedSprite extends Sprite
{
	private final AnimationClip[] clips;
	private AnimationClip clip;
	private int frame;
	private int ticks;
	private int frameDelay = 1;
	private int playMode;
	private boolean finished;

	public AnimatedSprite(AnimationClip[] clips)
	{
		this.clips = clips;
		setClip(clips[0]);
	}

	/** Restarts the clip made with this timing (the current one when none is) and plays it so. */
	public void play(FrameTiming timing)
	{
		AnimationClip next = clip;
		for (AnimationClip each : clips)
		{
			if (each.timing == timing && next.timing != timing)
			{
				next = each;
			}
		}
		setClip(next);
		playMode = timing.mode;
	}

	public void setClip(AnimationClip clip)
	{
		this.clip = clip;
		playMode = clip.timing.mode;
		frame = 0;
		ticks = 0;
		finished = false;
		setTexture(clip.frames[0]);
	}

	public void setFrameDelay(int frames)
	{
		frameDelay = frames;
	}

	public void setPlayMode(int mode)
	{
		playMode = mode;
	}

	/** True once the last frame of a clip that plays once has had its time. */
	public boolean isFinished()
	{
		return finished;
	}

	@Override
	public void tick()
	{
		if (!isVisible())
		{
			return;
		}
		int delay = clip.durations != null ? clip.durations[frame] : frameDelay;
		if (!finished && ++ticks >= delay)
		{
			ticks = 0;
			if (frame + 1 < clip.frames.length)
			{
				setTexture(clip.frames[++frame]);
			}
			else if (playMode == FrameTiming.ONCE)
			{
				finished = true;
			}
			else
			{
				setTexture(clip.frames[frame = 0]);
			}
		}
		super.tick();
	}

	// Other names the game's files call for the members above.

	public void setTiming(FrameTiming timing)
	{
		play(timing);
	}

	public void setFrameSequence(FrameTiming timing)
	{
		play(timing);
	}

	public void setParams(FrameTiming timing)
	{
		play(timing);
	}

	public void setTimer(FrameTiming timing)
	{
		play(timing);
	}

	public void setConfig(FrameTiming timing)
	{
		play(timing);
	}

	public void setFrameRange(FrameTiming timing)
	{
		play(timing);
	}

	public void setAnimation(AnimationClip clip)
	{
		setClip(clip);
	}

	public void setFrameInterval(int frames)
	{
		setFrameDelay(frames);
	}

	public void play(int mode)
	{
		setPlayMode(mode);
	}

	public void setLoops(int mode)
	{
		setPlayMode(mode);
	}

	public boolean isAnimationFinished()
	{
		return isFinished();
	}

	public void setLowerLeft(float x, float y)
	{
		setLeftBottom(x, y);
	}
}
