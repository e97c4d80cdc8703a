// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene;

import com.solbelor.glengine3d.scene.graph.node.Node;

/** The whole scene: its top-level layers are the children of the root layer. */
public class World
{
	private final Node rootLayer = new Node();

	public Node getRootLayer()
	{
		return rootLayer;
	}
}
