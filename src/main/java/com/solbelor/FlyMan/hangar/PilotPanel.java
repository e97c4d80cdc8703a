/*
 * Builds a row of six pilot part slots inside a new 854 by 140 container, spaced 142 apart from x
 * = 10, each unlocked when planeLevels[i] equals 1.
 */
package com.solbelor.FlyMan.hangar;

import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class PilotPanel extends SlotGroup
{
	public PilotPanel(Node parent)
	{
		container = parent.createChild();
		container.setSize(854, 140);

		for (int i = 0; i < 6; i++)
		{
			slots[i] = new SlotItem(container, TextureLoader.spritesByName.get("pilotb" + i));
			slots[i].setPosition(i * 142 + 10, container.getBottom() + 10);
			slots[i].setSelected(GameState.soundManager.planeLevels[i] == 1);
			unlockMask /= 2;
		}
	}
}
