// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.event.touch;

/** Asked when a touch lands on a layer and none of its children took it; true keeps it from the layers below. */
public interface TouchInterceptor
{
	boolean intercept();
}
