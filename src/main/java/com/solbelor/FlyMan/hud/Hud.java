/*
 * Builds a full-screen 854x480 layer over the game scene with labels for stage, distance, target
 * distance and money, plus four part rows. An update listener runs each frame. It copies
 * GameState.timer into the distance and takes the gauge's scroll charge from GameState.money. It
 * then rewrites the label texts and moves the target label right as the distance gains digits.
 * reset() prepares the HUD for a new run: it rewrites the stage label and calls layoutParts.
 * layoutParts hides the row and meter of each part whose index is 0 and offsets the rows below
 * each shown one. The plane's parts are read once in the constructor, so the bird layer must
 * already hold its plane.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.vehicle.Catapult;
import com.solbelor.FlyMan.vehicle.LaserTower;
import com.solbelor.FlyMan.vehicle.RocketCraft;
import com.solbelor.FlyMan.vehicle.SkiCraft;
import com.solbelor.FlyMan.common.TextLabel;
import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

/**
 * Heads-up display over the game scene: stage, distance, target distance, money, and one row per
 * add-on part. Every label has two text sets, picked by GameState.isChinese.
 */
public final class Hud extends SceneRefs
{

	/**
	 * Texts for the four part rows in the default language; entry i fills partRows[i] in the order
	 * ski, catapult, laser, rocket, the same order layoutParts checks them.
	 */
	public static final String[]	partLabels			= { "Ski:", "Catapult:", "Laser:",
			"Rocket:"						};
	/**
	 * Used instead of partLabels when GameState.isChinese is set. Keep the same order, because
	 * entry i fills partRows[i].
	 */
	public static final String[]	altPartLabels		= { "IJK", "hijk", "mno", "uv" };

	private GameScene				context;
	private Node					scene;
	/**
	 * Last value copied from GameState.timer; it drives the distance text and the choice of the
	 * target label's x position.
	 */
	private float					distance			= 0;
	/**
	 * Display copy of GameState.money, truncated by the int cast, so 11.7 shows as 11.
	 */
	private int						money				= 0;
	private TextLabel				distanceLabel;
	private TextLabel				targetLabel;
	private TextLabel				stageLabel;
	private TextLabel				moneyLabel;
	/**
	 * Rows for ski, catapult, laser and rocket in that order; the index must match the label
	 * arrays and the checks in layoutParts.
	 */
	private TextLabel[]				partRows			= new TextLabel[4];
	private final int				rowCount			= 5;

	// Part references
	private PlayerPlane				plane;
	/**
	 * Fetched once in the constructor and never reassigned; layoutParts reads each getIndex, where
	 * 0 hides the matching row and meter.
	 */
	private SkiCraft				ski;
	private Catapult				catapult;
	private LaserTower				laser;
	private RocketCraft				rocket;

	public Hud(final GameScene context)
	{
		this.context = context;
		scene = this.context.getScene().createChild();
		scene.setSize(854, 480);
		scene.setPosition(0, 0);

		// The language flag is read here only to build the labels; the update listener and reset
		// read it again each time they run.
		if (!GameState.isChinese)
		{
			distanceLabel = new TextLabel(scene, null);
			targetLabel = new TextLabel(scene, null);
			stageLabel = new TextLabel(scene, "Stage " + GameState.stage);
			moneyLabel = new TextLabel(scene, null);

			for (int i = 0; i < 4; i++)
			{
				partRows[i] = new TextLabel(scene, partLabels[i]);
				partRows[i].setAlignment(1);
				partRows[i].setScale(0.8f);
				// Gives spacings of 450, 425, 400 and 375 for rows 0 to 3; layoutParts later sets
				// all four to 450 and separates them with offsets instead.
				partRows[i].setLineSpacing(450 - i * 25);
			}
		}
		else
		{
			distanceLabel = new TextLabel(scene, null, false);
			targetLabel = new TextLabel(scene, null, false);
			stageLabel = new TextLabel(scene, "AB " + GameState.stage, true);
			moneyLabel = new TextLabel(scene, null, false);

			for (int i = 0; i < 4; i++)
			{
				partRows[i] = new TextLabel(scene, altPartLabels[i], true);
				partRows[i].setAlignment(1);
				partRows[i].setScale(0.8f);
				partRows[i].setLineSpacing(450 - i * 25);
			}
		}

		distanceLabel.setPosition(360, 450);
		distanceLabel.setAlignment(1);
		distanceLabel.setScale(0.8f);

		targetLabel.setPosition(500, 450);
		targetLabel.setAlignment(1);
		targetLabel.setScale(0.8f);

		stageLabel.setPosition(240, 450);
		stageLabel.setAlignment(1);
		stageLabel.setScale(0.8f);

		moneyLabel.setPosition(650, 450);
		moneyLabel.setAlignment(1);
		moneyLabel.setScale(0.8f);
		// Needs the bird layer to hold its plane already; the five references below are not
		// refreshed by reset.
		plane = this.context.getBirdLayer().getBird();
		ski = plane.getSki();
		catapult = plane.getPilot().getCatapult();
		laser = plane.getPilot().getLaser();
		rocket = plane.getRocket();

		// Set up repeating update method
		distance = 0;
		scene.setUpdateListener(new UpdateListener()
		{

			@Override
			public void onUpdate()
			{
				// The gauge is fetched on the first update and reused after that, so the platform
				// layer must supply it by the first frame.
				if (gauge == null)
				{
					gauge = Hud.this.context.getPlatformLayer().getGauge();
				}
				distance = GameState.timer;

				// Subtract gauge money
				GameState.money -= gauge.getScrollX() / 400.0f;

				if (!GameState.isChinese)
				{
					distanceLabel.setText("Distance " + (int) distance);

					// The target text changes only in state 0 and below stage 17, because the
					// stage indexes levelThresholds; at 17 or higher the target is cleared and the
					// distance label moves to x 420.
					if (GameState.getState() == 0)
					{
						if (GameState.stage < 17)
						{
							targetLabel
									.setText(" of "
											+ GameState.levelThresholds[GameState.stage]);
						}
					}

					if (GameState.stage >= 17)
					{
						distanceLabel.setPosition(420, 450);
						targetLabel.setText("");
					}

					// Read after this frame's gauge deduction, so the shown money already includes
					// it; for example, a scrollX of 200 removes 0.5 this frame.
					money = (int) GameState.money;
					moneyLabel.setText("Money " + money);

					// The target x steps 12 units per digit of distance so it stays after the
					// distance text: 5 gives 480, 250 gives 504, 12000 gives 528, and anything
					// from 100000 up gives 540.
					if (distance < 10)
					{
						targetLabel.setPosition(480, 450);
					}
					else if (distance < 100)
					{
						targetLabel.setPosition(492, 450);
					}
					else if (distance < 1000)
					{
						targetLabel.setPosition(504, 450);
					}
					else if (distance < 10000)
					{
						targetLabel.setPosition(516, 450);
					}
					else if (distance < 100000)
					{
						targetLabel.setPosition(528, 450);
					}
					else
					{
						targetLabel.setPosition(540, 450);
					}
				}
				else
				{
					distanceLabel.setText("GH " + (int) distance);

					if (GameState.getState() == 0)
					{
						if (GameState.stage < 17)
						{
							targetLabel
									.setText(" AB "
											+ GameState.levelThresholds[GameState.stage]);
						}
					}
					if (GameState.stage >= 17)
					{
						distanceLabel.setPosition(420, 450);
						targetLabel.setText("");
					}
					money = (int) GameState.money;
					moneyLabel.setText("NO " + money);

					// Same digit ladder as the default branch, 30 units further left: from 450 for
					// one digit to 510 for six or more.
					if (distance < 10)
					{
						targetLabel.setPosition(450, 450);
					}
					else if (distance < 100)
					{
						targetLabel.setPosition(462, 450);
					}
					else if (distance < 1000)
					{
						targetLabel.setPosition(474, 450);
					}
					else if (distance < 10000)
					{
						targetLabel.setPosition(486, 450);
					}
					else if (distance < 100000)
					{
						targetLabel.setPosition(498, 450);
					}
					else
					{
						targetLabel.setPosition(510, 450);
					}
				}
			}
		});
	}

	/**
	 * Restores the distance label's x, which the update listener moves to 420 from stage 17 on,
	 * and clears the distance before the next frame refills it from the timer.
	 */
	public void reset()
	{
		distanceLabel.setPosition(360, 450);
		distanceLabel.setText("Distance 0");
		distance = 0;
		final int stage = GameState.stage;
		if (!GameState.isChinese)
		{
			// Stage 17 shows a fixed name instead of a number.
			if (stage == 17)
			{
				stageLabel.setText("Free Fly");
			}
			else
			{
				stageLabel.setText("Stage " + stage);
			}
		}
		else
		{
			if (stage == 17)
			{
				stageLabel.setText("wxTy");
			}
			else
			{
				stageLabel.setText("AB " + stage);
			}
		}
		layoutParts();
	}

	/**
	 * Lays out the part rows from the current part indexes; the ski, catapult, laser, rocket order
	 * matters, because each shown part offsets the rows after it and places the meters of later
	 * parts.
	 */
	private void layoutParts()
	{
		for (int i = 0; i < 4; i++)
		{
			partRows[i].setLineSpacing(450);
		}

		// A ski index of 0 hides row 0 and the ski meter; any other value shows them and offsets
		// rows 1 to 3 by (0, -25).
		if (ski.getIndex() == 0)
		{
			partRows[0].setVisible(false);
			ski.getMeterNode().setVisible(false);
		}
		else
		{
			partRows[0].setVisible(true);
			ski.getMeterNode().setVisible(true);
			partRows[1].setOffset(0, -25);
			partRows[2].setOffset(0, -25);
			partRows[3].setOffset(0, -25);
			if (!GameState.isChinese)
			{
				// The meter's x is 68 or 103 depending on the language flag; its second coordinate
				// is the row width minus 5.
				ski.getMeterNode().setPosition(68,
						partRows[0].getWidth() - 5);
			}
			else
			{
				ski.getMeterNode().setPosition(103,
						partRows[0].getWidth() - 5);
			}
			// Later meters are also placed in their own blocks below; each meter ends with the
			// position set by the last block that runs for a shown part.
			catapult.getChargeBarNode().setPosition(130,
					partRows[1].getWidth() - 5);
			laser.getNode().setPosition(100,
					partRows[2].getWidth() - 5);
			if (!GameState.isChinese)
			{
				rocket.getGaugeNode().setPosition(115,
						partRows[3].getWidth() - 5);
			}
			else
			{
				rocket.getGaugeNode().setPosition(75,
						partRows[3].getWidth() - 5);
			}
		}

		// Catapult index 0 hides row 1 and its charge bar; otherwise rows 2 and 3 get the (0, -25)
		// offset.
		if (catapult.getIndex() == 0)
		{
			partRows[1].setVisible(false);
			catapult.getChargeBarNode().setVisible(false);
		}
		else
		{
			catapult.getChargeBarNode().setVisible(true);
			partRows[1].setVisible(true);
			partRows[2].setOffset(0, -25);
			partRows[3].setOffset(0, -25);
			catapult.getChargeBarNode().setPosition(130,
					partRows[1].getWidth() - 5);
			laser.getNode().setPosition(100,
					partRows[2].getWidth() - 5);
			if (!GameState.isChinese)
			{
				rocket.getGaugeNode().setPosition(115,
						partRows[3].getWidth() - 5);
			}
			else
			{
				rocket.getGaugeNode().setPosition(75,
						partRows[3].getWidth() - 5);
			}
		}

		// Laser index 0 hides row 2 and its node; otherwise row 3 gets the (0, -25) offset.
		if (laser.getIndex() == 0)
		{
			partRows[2].setVisible(false);
			laser.getNode().setVisible(false);
		}
		else
		{
			laser.getNode().setVisible(true);
			partRows[2].setVisible(true);
			partRows[3].setOffset(0, -25);
			laser.getNode().setPosition(100,
					partRows[2].getWidth() - 5);
			if (!GameState.isChinese)
			{
				rocket.getGaugeNode().setPosition(115,
						partRows[3].getWidth() - 5);
			}
			else
			{
				rocket.getGaugeNode().setPosition(75,
						partRows[3].getWidth() - 5);
			}
		}

		// Rocket index 0 hides row 3 and its gauge; it is last, so it offsets no other row.
		if (rocket.getIndex() == 0)
		{
			partRows[3].setVisible(false);
			rocket.getGaugeNode().setVisible(false);
		}
		else
		{
			rocket.getGaugeNode().setVisible(true);
			partRows[3].setVisible(true);
			if (!GameState.isChinese)
			{
				rocket.getGaugeNode().setPosition(115,
						partRows[3].getWidth() - 5);
			}
			else
			{
				rocket.getGaugeNode().setPosition(75,
						partRows[3].getWidth() - 5);
			}
		}
	}
}
