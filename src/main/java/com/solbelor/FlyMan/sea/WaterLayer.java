/*
 * Runs the sea scene each frame. It scrolls and wraps the sea and water tiles, triggers the
 * octopus attack in certain game states, moves the boat, and updates the telescope, whale,
 * milestone and mine in that order. scrollX is set from outside, scrollY is read from the ground
 * each frame, and GameState.timer changes with the horizontal scroll. update returns every part to
 * its start position on a restart.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.GaugeLayer;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class WaterLayer {
    /**
     * The horizontal scroll applied to the tiles and boat each frame; setScrollX sets it, and some
     * game states force it to 0.
     */
    protected float scrollX = 0.0f;
    protected float scrollY = 0.0f;

    private Node root;

    private Sprite seaSurfaceA;
    private Sprite seaSurfaceB;
    private Sprite waterA;
    private Sprite waterB;

    private Whale fish;
    private Milestone milestone;
    private Mine mine;
    private Octopus octopus;
    private Telescope telescope;
    private Boat boat;

    private GaugeLayer player;

    public WaterLayer(final Node scene,
                      GaugeLayer layer) {
        player = layer;

        root = scene.createChild();
        root.setSize(1708, 1300);
        root.setPosition(0, 0);

        waterA = new Sprite(
                TextureLoader.spritesByName.get("water"));
        root.addChild(waterA);

        waterB = new Sprite(
                TextureLoader.spritesByName.get("water"));
        root.addChild(waterB);

        waterA.setPosition(0, 0);
        waterB.setPosition(waterA.getRight(), waterA.getBottom());

        // Boat, milestone and whale are created between the water and sea tiles, and telescope,
        // mine and octopus after them, which fixes their order among root's children.
        boat = new Boat(root);

        boat.setPosition(1000, 205);

        milestone = new Milestone(root, player);

        fish = new Whale(root, player);

        seaSurfaceA = new Sprite(
                TextureLoader.spritesByName.get("sea"));
        root.addChild(seaSurfaceA);

        seaSurfaceB = new Sprite(
                TextureLoader.spritesByName.get("sea"));
        root.addChild(seaSurfaceB);

        seaSurfaceA.setPosition(0, 0);
        seaSurfaceB.setPosition(seaSurfaceA.getRight(), seaSurfaceA.getBottom());

        fish.place();

        telescope = new Telescope(root, player);
        telescope.setLeftBottom(900, 45);

        mine = new Mine(root, player);
        mine.setCenter(500, 70);

        octopus = new Octopus(root, player);
        octopus.setVisible(false);

        root.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                // States 3 and 5 stop the horizontal scroll
                switch (GameState.getState()) {
                    case 3:
                        scrollX = 0;
                        break;
                    case 5:
                        scrollX = 0;
                        break;
                }
                // In state 3 or 9, the first update places the octopus 100 right of the bird's
                // pilot and starts its attack. Later updates play it until finished and then keep
                // it hidden. Octopus.update runs only here.
                if (GameState.getState() == 3
                        || GameState.getState() == 9) {
                    if (!octopus.getAttacking()) {
                        scrollX = 0;
                        octopus.setCenter(player.getBird().getPilotX() + 100, 40);
                        octopus.startAttack();
                    } else if (!octopus.getFinished()) {
                        octopus.update();
                    } else {
                        octopus.setVisible(false);
                    }
                }

                // This is the same snap as the sea cover: with a sea height of 8 and a scrollY of
                // -5, 8 > 5, so the layers move by -8 to bottom 0.
                if (getSeaHeight() > -scrollY) {
                    moveLayers(0, -getSeaHeight());
                    scrollY = 0;
                }

                // This overwrites the value just cleared, so the snap above compares against the
                // previous frame's ground speed.
                scrollY = player.getGround().getSpeedY();

                moveLayers(scrollX, scrollY);
                boat.translate(scrollX, scrollY);
                // The boat's x comes from boatA's left edge, and its y follows the sea at 205
                // above its bottom.
                boat.setPosition(boat.getWidth(), getSeaHeight() + 205);
                telescope.update();

                fish.update();

                milestone.update();


                mine.update();

                // The timer moves opposite the scroll at a tenth of it: a scrollX of -20 adds 2.
                GameState.timer -= scrollX / 10.0f;

                // Leapfrog the sea and water tiles once one has scrolled off the left edge
                if (seaSurfaceA.getRight() < 0) {
                    seaSurfaceA.setPosition(seaSurfaceB.getRight(), seaSurfaceB.getBottom());
                }

                if (seaSurfaceB.getRight() < 0) {
                    seaSurfaceB.setPosition(seaSurfaceA.getRight(), seaSurfaceA.getBottom());
                    // waterB is realigned to the sea tiles whenever seaSurfaceB wraps, on top of
                    // its own wrap below.
                    waterB.setPosition(seaSurfaceA.getRight(), seaSurfaceA.getBottom());
                }

                if (waterA.getRight() < 0) {
                    waterA.setPosition(waterB.getRight(), waterB.getBottom());
                }

                if (waterB.getRight() < 0) {
                    waterB.setPosition(waterA.getRight(), waterA.getBottom());
                }

            }
        });
    }

    public void moveLayers(float bx, float bs) {
        seaSurfaceA.moveBy(bx, bs);
        seaSurfaceB.moveBy(bx, bs);
        waterA.moveBy(bx, bs);
        waterB.moveBy(bx, bs);
    }

    public void update() {
        // Restart: zeroes the horizontal scroll, leaves scrollY as is, and returns the tiles and
        // parts to their start positions.
        scrollX = 0;
        seaSurfaceA.setPosition(0, 0);
        seaSurfaceB.setPosition(seaSurfaceA.getRight(), seaSurfaceA.getBottom());
        waterA.setPosition(0, 0);
        waterB.setPosition(waterA.getRight(), waterA.getBottom());
        octopus.reset();
        telescope.reset();
        // Telescope reset leaves it at x 3400, so its start spot is set again right after.
        telescope.setLeftBottom(900, 45);
        milestone.reset();
        milestone.respawn();
        fish.reset();
        mine.reset();
        // On a restart the mine goes to x 1000, not the 500 used at construction.
        mine.setCenter(1000, 70);
        boat.respawn();
    }

    public void setScrollX(float cx) {
        this.scrollX = cx;
    }

    public void resetScrollY() {
        this.scrollY = 0;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public float getSeaHeight() {
        return seaSurfaceA.getBottom();
    }

    public Octopus getOctopus() {
        return octopus;
    }

    public Telescope getTelescope() {
        return telescope;
    }

    public Whale getFish() {
        return fish;
    }

    public Mine getMine() {
        return mine;
    }
}
