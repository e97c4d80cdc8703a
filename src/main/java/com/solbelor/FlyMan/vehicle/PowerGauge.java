/*
 * Draws a horizontal progress bar under a parent node from four sprites chosen by type. Types 2
 * and 3 use the large black, red, green and line textures. Type 0 uses a red and green pair scaled
 * to half width, and type 4 a small pair, each with empty sprites in the other two slots.
 * setProgress scales the bars horizontally by a fraction from 0 to 1, and type 3 handles its green
 * bar differently.
 */
package com.solbelor.FlyMan.vehicle;

import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class PowerGauge
{
	/**
	 * type must be 0, 2, 3 or 4; any other value leaves all four sprites unset before they are
	 * added.
	 */
	public PowerGauge(Node parent, int type) {
		this.type = type;
		this.root = parent.createChild();
		
		if (this.type == 2 || this.type == 3) {
			this.root.setSize(107, 15);
			this.black = new Sprite(TextureLoader.spritesByName.get("black0"));
			this.red = new Sprite(TextureLoader.spritesByName.get("red0"));
			this.green = new Sprite(TextureLoader.spritesByName.get("green0"));
			this.line = new Sprite(TextureLoader.spritesByName.get("line0"));
		}
		if (this.type == 0) {
			this.root.setSize(27, 15);
			
			this.black = new Sprite();
			this.red = new Sprite(TextureLoader.spritesByName.get("red1"));
			// Halves the red and green bars only in x, to fit the 27-wide root.
			this.red.setScale(0.5f, 1);
			this.green = new Sprite(TextureLoader.spritesByName.get("green1"));
			this.green.setScale(0.5f, 1);
			this.line = new Sprite();
		}
		if (this.type == 4) {
			this.root.setSize(15, 15);
			
			this.black = new Sprite();
			this.red = new Sprite(TextureLoader.spritesByName.get("red2"));
			this.green = new Sprite(TextureLoader.spritesByName.get("green2"));
			this.line = new Sprite();
		}
		
		this.root.addChild(this.black);
		this.root.addChild(this.red);
		this.root.addChild(this.green);
		this.root.addChild(this.line);
	}
	
	public final void setPosition(float x, float y) {
		this.root.setLeftCenter(x, y);
	}
	
	public final void setVisible(boolean visible) {
		this.root.setVisible(visible);
	}

	public final void setProgress(float p) {
		// type 3 fills the red bar and only shows the green bar when full
		if (this.type == 3) {
			this.red.setScaleX(p);
			
			// Only the exact values 1 and 0 change green, so a progress of 0.5 moves red alone and
			// leaves green at its previous scale.
			if (p == 1) this.green.setScaleX(1);
			if (p == 0) this.green.setScaleX(0);
		}
		else this.green.setScaleX(p);
	}
	
	public final Node getRoot() {
		return this.root;
	}

	private int type;
	
	private Node root;
	
	private Sprite black;
	private Sprite red;
	private Sprite green;
	private Sprite line;
}
