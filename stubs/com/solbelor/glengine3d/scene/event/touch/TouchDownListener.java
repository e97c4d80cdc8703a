// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.event.touch;

public interface TouchDownListener
{
	void onTouchDown(float x, float y);
}
