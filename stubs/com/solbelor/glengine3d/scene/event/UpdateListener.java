// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.event;

/** Called once a frame, with no time step: the game counts its motion in frames. */
public interface UpdateListener
{
	void onUpdate();
}
