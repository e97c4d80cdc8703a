/*
 * Shop preview of the plane in a 432x207 node at (203, 435). Each part is built from the index
 * saved in preferences under its own key, defaulting to 0, around a fixed body sprite. Every part
 * is placed by a fixed offset from the node's getX/getY. The getters hand the parts to other shop
 * code. raiseLevels lifts five of the parts to a minimum index.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.vehicle.RocketCraft;
import com.solbelor.FlyMan.vehicle.SkiCraft;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.parts.ChassisPart;
import com.solbelor.FlyMan.parts.PilotPart;
import com.solbelor.FlyMan.parts.ProwPart;
import com.solbelor.FlyMan.parts.TailPart;
import com.solbelor.FlyMan.parts.WingsPart;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class PlaneView
{
	private GameContext						shop;

	private Node							scene;
	private ChassisPart					chassis;
	private SkiCraft					ski;
	private ProwPart						prow;
	private TailPart						tail;
	private RocketCraft					rocket;
	private Sprite		body;
	private WingsPart					wings;
	private PilotPart					pilot;

	public PlaneView(final GameContext master)
	{
		shop = master;
		scene = this.shop.getScene().createChild();
		scene.setSize(432, 207);
		scene.setLeftTop(203, 435);

		// GameState.context must be set before construction, because every part reads its saved
		// index through it.
		chassis = new ChassisPart(scene, com.solbelor.util.prefs.Prefs.getInt(
				GameState.context, "chasis", 0), true);
		ski = new SkiCraft(scene, com.solbelor.util.prefs.Prefs.getInt(
				GameState.context, "ski", 0), true);
		prow = new ProwPart(scene, com.solbelor.util.prefs.Prefs.getInt(
				GameState.context, "prow", 0), true);
		tail = new TailPart(scene, com.solbelor.util.prefs.Prefs.getInt(
				GameState.context, "tail", 0), true);
		rocket = new RocketCraft(scene, com.solbelor.util.prefs.Prefs.getInt(
				GameState.context, "rocket", 0), true);

		// The body sprite uses one fixed texture, whatever the part indexes are.
		body = new Sprite(TextureLoader.spritesByName.get("bodyb0"));

		scene.addChild(body);
		wings = new WingsPart(scene, com.solbelor.util.prefs.Prefs.getInt(
				GameState.context, "wings", 0), true);

		pilot = new PilotPart(scene, com.solbelor.util.prefs.Prefs.getInt(
				GameState.context, "pilot", 0));

		// All offsets are taken from the node's current getX/getY, so the node must be placed
		// before this block and moving it later does not move the parts.
		pilot.setPosition((scene.getX() + 161), (scene.getY() + 20));
		wings.setPosition((scene.getX() + 168), (scene.getY() - 136));
		tail.setPosition((scene.getX() - 3), (scene.getY() - 78));
		rocket.setPosition(
				scene.getX(), (scene.getY() - 122));

		body.setLeftTop((scene.getX() + 153),
				(scene.getY() - 94));

		chassis.setPosition((scene.getX() + 287),
				(scene.getY() - 160));
		ski.setPosition((scene.getX() + 277),
				(scene.getY() - 143));
		prow.setPosition((scene.getX() + 277),
				(scene.getY() - 52));
	}

	public PilotPart getPilot()
	{
		return pilot;
	}

	public ProwPart getProw()
	{
		return prow;
	}

	public WingsPart getWings()
	{
		return wings;
	}

	public TailPart getTail()
	{
		return tail;
	}

	public ChassisPart getChassis()
	{
		return chassis;
	}

	public SkiCraft getSki()
	{
		return ski;
	}

	public RocketCraft getRocket()
	{
		return rocket;
	}

	/**
	 * Raises the pilot, prow, wings, tail and chassis to at least the given index and never lowers
	 * one: with levels 2, an index of 1 becomes 2 and an index of 3 stays 3. The ski and rocket
	 * are left unchanged.
	 */
	public void raiseLevels(final int levels)
	{
		if (pilot.getIndex() < levels)
		{
			pilot.setIndex(levels);
		}
		if (prow.getIndex() < levels)
		{
			prow.setIndex(levels);
		}
		if (wings.getIndex() < levels)
		{
			wings.setIndex(levels);
		}
		if (tail.getIndex() < levels)
		{
			tail.setIndex(levels);
		}
		if (chassis.getIndex() < levels)
		{
			chassis.setIndex(levels);
		}

	}

}
