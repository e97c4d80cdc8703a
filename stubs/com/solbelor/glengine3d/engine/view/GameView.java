// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.engine.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.glengine3d.config.Screen;
import com.solbelor.glengine3d.scene.World;
import com.solbelor.glengine3d.scene.graph.node.Node;

/**
 * The engine's view. While it is attached to a window it runs a frame every 1000/60 ms from a
 * Handler on the main looper: every update listener and animation of the shown nodes, once each.
 * A touch on it, in view pixels, is scaled to the 854x480 design space (y up) and handed to the
 * topmost visible node under it that takes touches; its release goes to the same node.
 */
public class GameView extends View
{
	private static final long FRAME_MILLIS = 1000 / 60;

	private final World world = new World();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			world.getRootLayer().tick();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};
	private Node pressed;

	public GameView(Context context)
	{
		super(context);
	}

	/** A new top-level layer, above the ones made before it. */
	public Node createLayer()
	{
		return world.getRootLayer().createChild();
	}

	public World getWorld()
	{
		return world;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		handler.post(frame);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		handler.removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX() * Screen.width / getWidth();
		float y = (getHeight() - event.getY()) * Screen.height / getHeight();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			pressed = world.getRootLayer().touchDown(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (pressed != null)
			{
				pressed.touchUp(x, y);
			}
			pressed = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = null;
			break;
		}
		return true;
	}
}
