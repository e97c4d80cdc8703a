/*
 * Plays a one-shot octopus swing attack from stage 7 on. startAttack only sets a flag; each update
 * then tilts the octopus toward the bird and rotates it. After 31 updates it hides the octopus and
 * marks it finished. reset clears both flags and undoes the stored angle.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.parts.RotatingPart;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.GaugeLayer;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class Octopus extends RotatingPart {
    private boolean attacking = false;
    private boolean finished = false;
    private int frame = 0;
    private GaugeLayer player;

    public Octopus(final Node scene, GaugeLayer layer) {
        player = layer;

        sprite = new Sprite(
                TextureLoader.spritesByName.get("octopus"));
        sprite.setScale(0.5f);
        scene.addChild(sprite);
    }

    public void update() {
        if (GameState.stage < 7) {
            setVisible(false);
        } else if (!isVisible()) {
            setVisible(true);
        }

        setTilt(player.getBird().getLeft() + 50);
        // Swing one way for the first frames, then back
        rotate(frame < 14 ? -3 : 3);

        // Over one cycle, frames 0-13 turn by -3 (14 calls) and frames 14-30 by +3 (17 calls), a
        // net of +9. The cycle ends on the update where frame was 30.
        frame++;
        if (frame > 30) {
            frame = 0;
            attacking = false;
            finished = true;
            setVisible(false);
        }
    }

    public void startAttack() {
        attacking = true;
    }

    public boolean getAttacking() {
        return attacking;
    }

    public boolean getFinished() {
        return finished;
    }

    @Override
    public void reset() {
        super.reset();
        attacking = false;
        finished = false;
        setVisible(false);
        // Rotating by the negated angle cancels the rotation built up by update.
        rotate(-angle);
    }
}
