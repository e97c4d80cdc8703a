/*
 * Manages four seagull targets on a child node and scores touches on them. A touch listener on the
 * whole game scene checks the gulls in order A to D and credits the first one that is free and
 * within reach. updateTargets resets the gulls for a new level and shows more of them as the stage
 * grows. The getters hand these gulls to GameScene, which shares them with other layers.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.plane.Seagull;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.touch.TouchListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class TargetLayer extends SceneRefs {


    private GameScene gameScene;

    private Node layer;

    private Seagull seagullA;
    private Seagull seagullB;
    private Seagull seagullC;
    private Seagull seagullD;

    public TargetLayer(GameScene gameScene) {

        this.gameScene = gameScene;

        layer = this.gameScene.getScene().createChild();

        // Each gull gets its own pair of construction values and this layer as its SceneRefs.
        seagullA = new Seagull(layer, 200, -4.2f, this);
        seagullB = new Seagull(layer, 250, -3.0f, this);
        seagullC = new Seagull(layer, 300, -5.0f, this);
        seagullD = new Seagull(layer, 380, -3.5f, this);

        layer.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                GameState.getState();
            }
        });

        // Registered on the scene node rather than this layer, so touches anywhere on the game
        // scene are tested.
        this.gameScene.getScene().addTouchListener(new TouchListener() {
            @Override
            public void onTouch(float px, float py) {

                // Touches are ignored in state 9. Otherwise the squared distance is compared with
                // 70 * 70 = 4900, which avoids a square root: a touch at (100, 100) against a gull
                // at (150, 140) gives 2500 + 1600 = 4100, a hit. A gull that is dying, following,
                // returning or spinning is skipped, so a gull scores once until it respawns. The
                // else-if chain credits at most one gull per touch, A first.
                if (GameState.getState() == 9) {
                    return;
                }

                // A gull is hit when the touch lies within 70 units of it
                if (!seagullA.isDying() && !seagullA.isFollowing() && !seagullA.isReturning()
                        && !seagullA.isSpinning() &&
                        (px - seagullA.getLayerX()) * (px - seagullA.getLayerX())
                                + (py - seagullA.getLayerY()) * (py - seagullA.getLayerY()) < 70
                                * 70

                ) {
                    // Each hit adds 2 to money and 2 to birdsThisLevel but only 1 to totalBirds,
                    // then shows the label at the touch point and starts the gull's death.
                    GameState.money += 2;
                    GameState.totalBirds++;
                    GameState.birdsThisLevel += 2;
                    seagullA.showLabel(px, py);
                    SoundManager.playSound(SoundManager.soundEffect4);
                    seagullA.startDying();
                } else if (!seagullB.isDying() && !seagullB.isFollowing() && !seagullB.isReturning()
                        && !seagullB.isSpinning()
                        &&
                        (px - seagullB.getLayerX()) * (px - seagullB.getLayerX())
                                + (py - seagullB.getLayerY()) * (py - seagullB.getLayerY()) < 70
                                * 70

                ) {
                    GameState.money += 2;
                    GameState.totalBirds++;
                    GameState.birdsThisLevel += 2;
                    seagullB.showLabel(px, py);
                    SoundManager.playSound(SoundManager.soundEffect4);
                    seagullB.startDying();
                } else if (!seagullC.isDying() && !seagullC.isFollowing() && !seagullC.isReturning()
                        && !seagullC.isSpinning()
                        &&
                        (px - seagullC.getLayerX()) * (px - seagullC.getLayerX())
                                + (py - seagullC.getLayerY()) * (py - seagullC.getLayerY()) < 70
                                * 70

                ) {
                    GameState.money += 2;
                    GameState.totalBirds++;
                    GameState.birdsThisLevel += 2;
                    seagullC.showLabel(px, py);
                    SoundManager.playSound(SoundManager.soundEffect4);
                    seagullC.startDying();
                } else if (!seagullD.isDying() && !seagullD.isFollowing() && !seagullD.isReturning()
                        && !seagullD.isSpinning()
                        &&
                        (px - seagullD.getLayerX()) * (px - seagullD.getLayerX())
                                + (py - seagullD.getLayerY()) * (py - seagullD.getLayerY()) < 70
                                * 70

                ) {
                    GameState.money += 2;
                    GameState.totalBirds++;
                    GameState.birdsThisLevel += 2;
                    seagullD.showLabel(px, py);
                    SoundManager.playSound(SoundManager.soundEffect4);
                    seagullD.startDying();
                }
            }
        });

    }

    /**
     * These overrides make GameScene's wiring pass out this layer's own gulls.
     */
    @Override
    public final Seagull getTargetA() {
        return seagullA;
    }

    @Override
    public final Seagull getTargetB() {
        return seagullB;
    }

    @Override
    public final Seagull getTargetC() {
        return seagullC;
    }

    @Override
    public final Seagull getTargetD() {
        return seagullD;
    }

    /**
     * Only gull A is moved to its start before respawning. All four are hidden first, then
     * revealed by stage: A from 5, B from 8, C from 11, D from 14. So stage 9 shows A and B, and
     * stage 4 shows none.
     */
    public final void updateTargets() {
        seagullA.moveToStart();

        seagullA.respawn();

        seagullB.respawn();

        seagullC.respawn();

        seagullD.respawn();

        seagullA.setVisible(false);

        seagullB.setVisible(false);

        seagullC.setVisible(false);

        seagullD.setVisible(false);
        if (GameState.stage >= 5) {
            seagullA.setVisible(true);
        }

        if (GameState.stage >= 8) {
            seagullB.setVisible(true);
        }

        if (GameState.stage >= 11) {
            seagullC.setVisible(true);
        }

        if (GameState.stage >= 14) {
            seagullD.setVisible(true);
        }
    }
}
