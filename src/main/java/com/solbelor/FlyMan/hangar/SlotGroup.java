/*
 * Base for the hangar rows. Subclasses fill the container and the six slots. refresh re-derives
 * each slot's lock state from the stage's unlock bits and the shared planeLevels array, then
 * writes the result back into that array.
 */
package com.solbelor.FlyMan.hangar;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.glengine3d.scene.graph.node.Node;

public abstract class SlotGroup
{
	protected Node container;
	public SlotItem[]                 slots      = new SlotItem[6];

	/**
	 * 0 for locked, 1 for selected.
	 */
	protected int                       unlockMask = computeUnlockMask();

	/**
	 * Stage bits can only add unlocked slots: a slot already marked 1 in planeLevels stays
	 * unlocked.
	 */
	public final void refresh()
	{
		unlockMask = computeUnlockMask();
		int mask = unlockMask;

		for (int i = 0; i < 6; i++)
		{
			if (GameState.soundManager.planeLevels[i] == 1)
			{
				slots[i].setSelected(true);
			}
			else
			{
				// Reads bit i, because the mask is halved on each pass; with 0x03, slots 0 and 1
				// unlock.
				slots[i].setSelected(mask % 2 == 1);
			}

			mask /= 2;

			if (slots[i].isSelected())
			{
				GameState.soundManager.planeLevels[i] = 1;
			}
			else
			{
				GameState.soundManager.planeLevels[i] = 0;
			}
		}
	}

	// One bit per slot, set when the current stage unlocks it; other stages keep the current mask.
	private int computeUnlockMask()
	{
		int unlockMask;

		switch (GameState.stage)
		{
			case 1:
			case 2:
			case 3:
				unlockMask = 0x01;
				break;
			case 4:
			case 5:
				unlockMask = 0x03;
				break;
			case 6:
			case 7:
				unlockMask = 0x07;
				break;
			case 8:
				unlockMask = 0x0f;
				break;
			case 9:
				unlockMask = 0x1f;
				break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				unlockMask = 0x3f;
				break;
			default:
				// During the field initializer this field still reads 0, so a stage outside 1 to
				// 14 starts with no slot bits set.
				unlockMask = this.unlockMask;
				break;
		}

		return unlockMask;
	}
}
