/*
 * Drives the hangar's six stacked rows (pilot, prow, wings, tail, chassis and weapon), each under
 * its own node in one shared root. A per-frame update listener slides the target row into place
 * while scrolling is set. A click listener maps the touch x to a slot, applies an unlocked part to
 * both the preview plane and the in-game bird, and saves plane settings only when that apply
 * succeeds. Callers choose a row with setTargetPanel followed by startScrolling, or with
 * showWeaponPanel.
 */
package com.solbelor.FlyMan.hangar;

import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.shop.GameContext;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class PanelManager
{
	private Node root;
	private PilotPanel                pilotPanel;
	private ProwPanel                 prowPanel;
	private WingsPanel                wingsPanel;
	private TailPanel                 tailPanel;
	private ChasisPanel               chasisPanel;
	private WeaponPanel               weaponPanel;
	private Node[] panelRoots = new Node[6];
	/**
	 * -1 means no row has been brought in yet, which scrollPanels treats as having nothing to move
	 * out.
	 */
	private int                        selectedPanel = -1;
	private int                        targetPanel = 1;
	private boolean                    scrolling      = true;
	private final float scrollSpeed    = 20;
	private GameContext                stage;

	public PanelManager(GameContext stage)
	{
		this.stage = stage;
		build(this.stage.getScene());
	}

	private void build(Node parent)
	{
		selectedPanel = -1;
		// Overrides the field default of 1, so the pilot row is the first one shown.
		targetPanel = 0;
		scrolling = true;

		root = parent.createChild();
		root.setSize(854, 280);
		root.setPosition(0, -140);

		for (int i = 0; i < 6; i++)
		{
			panelRoots[i] = root.createChild();
			panelRoots[i].setSize(800, 140);
			panelRoots[i].setLeftTop(0, 0);
		}

		pilotPanel = new PilotPanel(panelRoots[0]);
		prowPanel = new ProwPanel(panelRoots[1]);
		wingsPanel = new WingsPanel(panelRoots[2]);
		tailPanel = new TailPanel(panelRoots[3]);
		chasisPanel = new ChasisPanel(panelRoots[4]);
		weaponPanel = new WeaponPanel(panelRoots[5], stage);

		root.setUpdateListener(new UpdateListener() {
			@Override
			public final void onUpdate()
			{
				if (scrolling)
				{
					scrollPanels();
				}
			}
		});

		root.setClickListener(new ClickListener() {
			@Override
			public final void onClick(float x, float y)
			{
				SoundManager.playSound(SoundManager.soundEffect10);

				if (selectPanel(x) == true)
				{
					SettingsSaver.savePlanes = true;
					SettingsSaver.saveAsync();
				}
			}
		});

	}

	/**
	 * Called each frame while scrolling. The current row first moves out in -20 steps until its
	 * top is no longer above 0. The target then moves in +20 steps and snaps so its bottom lands
	 * at exactly 0. Example: a bottom of -50 steps to -30, then to -10, which is within one step,
	 * so the row is shifted by 10 and becomes selected. Scrolling stops once target and selected
	 * match.
	 */
	private void scrollPanels()
	{
		if (targetPanel != selectedPanel)
		{
			if (selectedPanel < 0)
			{

				if (panelRoots[targetPanel].getBottom() < -scrollSpeed)
				{
					panelRoots[targetPanel].translate(0, scrollSpeed);
					return;
				}
				else
				{
					panelRoots[targetPanel].translate(0, -panelRoots[targetPanel].getBottom());
					selectedPanel = targetPanel;
				}

			}
			else
			{
				if (panelRoots[selectedPanel].getTop() > 0)
				{
					panelRoots[selectedPanel].translate(0, -scrollSpeed);
					return;
				}
				else
				{
					if (panelRoots[targetPanel].getBottom() < -20)
					{
						panelRoots[targetPanel].translate(0, scrollSpeed);
						return;
					}
					else
					{
						panelRoots[targetPanel].translate(0, -panelRoots[targetPanel].getBottom());
						selectedPanel = targetPanel;
					}
				}
			}
		}

		scrolling = false;
	}

	/**
	 * Returns true only when the pilot, prow, wings, tail or chassis slot under the touch is
	 * unlocked and applied. Locked slots open the unlock prompt, weapon-row clicks go to the
	 * weapon panel, and touches outside x 10 to 844 do nothing; all of these return false.
	 */
	private boolean selectPanel(float x)
	{
		boolean refreshSettings = true;
		if (x < 10 || x > 844)
		{
			refreshSettings = false;
		}
		else
		{
			// Inverts the slot layout i * 142 + 10: x = 300 gives 290 / 142 = 2, and a touch in
			// the gap to the right of a 124-wide slot still counts for that slot.
			int slot = (int) (x - 10) / 142;

			// Always true here, since x of at most 844 gives 834 / 142 = 5.
			if (slot <= 5)
			{
				switch (targetPanel)
				{
					case 0:
						if (pilotPanel.slots[slot].isSelected())
						{
							// The preview plane and the in-game bird get the same index so the two
							// stay in step.
							stage.getPlaneView().getPilot().setIndex(slot);
							GameState.gameController.getBirdLayer().getBird().getPilot().setIndex(slot);
						}
						else
						{
							stage.showUnlock(slot);
							refreshSettings = false;
						}
						break;
					case 1:
						if (prowPanel.slots[slot].isSelected())
						{
							stage.getPlaneView().getProw().setIndex(slot);
							GameState.gameController.getBirdLayer().getBird().getProw().setIndex(slot);
						}
						else
						{
							stage.showUnlock(slot);
							refreshSettings = false;
						}

						break;
					case 2:
						if (wingsPanel.slots[slot].isSelected())
						{
							stage.getPlaneView().getWings().setIndex(slot);
							GameState.gameController.getBirdLayer().getBird().getWings().setIndex(slot);
						}
						else
						{
							stage.showUnlock(slot);
							refreshSettings = false;
						}

						break;
					case 3:
						if (tailPanel.slots[slot].isSelected())
						{
							stage.getPlaneView().getTail().setIndex(slot);
							GameState.gameController.getBirdLayer().getBird().getTail().setIndex(slot);
						}
						else
						{
							stage.showUnlock(slot);
							refreshSettings = false;
						}

						break;
					case 4:
						if (chasisPanel.slots[slot].isSelected())
						{
							stage.getPlaneView().getChassis().setIndex(slot);
							GameState.gameController.getBirdLayer().getBird().getChassis().setIndex(slot);
						}
						else
						{
							stage.showUnlock(slot);
							refreshSettings = false;
						}

						break;
					case 5:
						weaponPanel.selectSlot(x);

						refreshSettings = false;
					default:
						refreshSettings = false;
						break;
				}
			}
			else
			{
				refreshSettings = false;
			}
		}

		return refreshSettings;
	}

	public final void startScrolling()
	{
		scrolling = true;
	}

	/**
	 * Does not start scrolling; call startScrolling afterwards.
	 */
	public final void setTargetPanel(int targetPanel)
	{
		this.targetPanel = targetPanel;
	}

	public final boolean isScrolling()
	{
		return scrolling;
	}

	public final WeaponPanel getWeaponPanel()
	{
		return weaponPanel;
	}

	public final void updatePanels()
	{
		// Re-reads the lock state of each part row; the weapon row is not refreshed here.
		pilotPanel.refresh();
		prowPanel.refresh();
		wingsPanel.refresh();
		tailPanel.refresh();
		chasisPanel.refresh();

	}

	public final void exit()
	{
		stage.showShop();
	}

	public final void showWeaponPanel()
	{
		targetPanel = 5;
		scrolling = true;
	}
}
