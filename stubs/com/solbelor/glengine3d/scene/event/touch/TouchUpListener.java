// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.event.touch;

/** The release of a touch that went down on the node, wherever it is released. */
public interface TouchUpListener
{
	void onTouchUp(float x, float y);
}
