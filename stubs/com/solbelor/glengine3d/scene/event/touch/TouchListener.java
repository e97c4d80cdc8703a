// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.event.touch;

/** A touch going down on a layer that none of its children took. */
public interface TouchListener
{
	void onTouch(float x, float y);
}
