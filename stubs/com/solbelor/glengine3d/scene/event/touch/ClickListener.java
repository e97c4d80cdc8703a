// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.event.touch;

/** Press and release on the same node; x and y in the 854x480 design space, y up. */
public interface ClickListener
{
	void onClick(float x, float y);
}
