/*
 * Puts the player's PlayerPlane on its own child of the scene node and drives its phases from a
 * per-frame listener that reads and writes the global state in GameState. While the state is 2, it
 * steps the requested sub-state from 0 to 1, and then from 1 to 3 or 2, based on height and angle.
 * State 3 hands over to state 9, and states 4 and 5 clear the landed flag. The check in sub-state
 * 0 reads the inherited effect, which GameScene injects through setEffect after this constructor
 * returns, so that wiring has to be done before state 2 is reached.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

/**
 * Layer holding the player's plane and driving its state transitions.
 */
public final class BirdLayer extends SceneRefs {


    /**
     * Owner scene, used here to create the layer and in updateBird to reach the enemy layer's
     * effect.
     */
    private GameScene gameScene;

    private Node layer;

    public BirdLayer(GameScene gameScene) {

        this.gameScene = gameScene;

        // The plane is handed this node, so the node has to exist before the plane is built.
        layer = this.gameScene.getScene().createChild();

        bird = new PlayerPlane(layer, this);

        layer.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                switch (GameState.getState()) {
                    case 2:
                        switch (GameState.getRequestedState()) {
                            case 0:

                                // Sub-state 0 waits until the chassis Y reaches the effect's right
                                // value. It then sets the move from the effect's angle and enables
                                // the rocket and catapult when their index is above 0. Requesting
                                // sub-state 1 makes this block run only once.
                                if (bird.getChassisY() >= effect.getRight()) {

                                    bird.setRemainingMove(effect.getAngle());
                                    if (bird.getRocket().getIndex() > 0) {
                                        bird.getRocket().showFirework();
                                    }

                                    if (bird.getPilot().getCatapult().getIndex() > 0) {
                                        bird.getPilot().getCatapult().enableControl();
                                    }
                                    GameState.setRequestedState(1);
                                }
                                break;
                            case 1:
                                // Falling below 40 without a dash requests state 3. The ski check
                                // below still runs in the same frame, so at bottom 30 with meter
                                // left both the request and a boost happen.
                                if (bird.getBottom() < 40 && !bird.isDashing()) {
                                    GameState.setRequestedState(3);
                                }
                                if (bird.getBottom() < 50 && !bird.isDashing() && bird.getSki().isVisible()
                                        && bird.getSki().getMeterLevel() > 0) {
                                    // The boost opposes the vertical speed, scaled by 3 * 0.8 =
                                    // 2.4, so with speedY 5 the remaining move is -12. Each boost
                                    // spends one meter level. When the last level is spent the ski
                                    // is hidden, and the isVisible test then blocks further
                                    // boosts.
                                    bird.setRemainingMove(-3 * bird.getSpeedY()
                                            * 0.8F);
                                    bird.advance(-bird.getAngle());

                                    bird.getSki().setMeterLevel(bird.getSki().getMeterLevel() - 1);
                                    bird.getSki().startAnimating();
                                    if (bird.getSki().getMeterLevel() == 0) {
                                        bird.getSki().setVisible(false);
                                    }

                                    bird.startDash();
                                }

                                // Above 350 with a positive angle, sub-state 2 is requested, and
                                // no case in this inner switch handles it.
                                if (bird.getBodyY() > 350 && bird.getAngle() > 0) {
                                    GameState.setRequestedState(2);
                                }
                                break;
                        }
                        break;
                    case 3:
                        // Moves to results (9) once the pilot's top edge is below 0.
                        if (bird.getTop() < 0) {
                            GameState.setState(9);
                        }
                        break;
                    // States 4 and 5 share one rule: while sub-state 1 is requested, clearLanded
                    // runs unless the pilot is below height 40 with rotation exactly 0.
                    case 4:
                        if (GameState.getRequestedState() == 1
                                && !(bird.getPilotHeight() < 40 && bird
                                .getPilotRotation() == 0)) {
                            bird.clearLanded();
                        }
                        break;
                    case 5:
                        if (GameState.getRequestedState() == 1
                                && !(bird.getPilotHeight() < 40 && bird
                                .getPilotRotation() == 0)) {
                            bird.clearLanded();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public final PlayerPlane getBird() {
        return bird;
    }

    /**
     * startLevel calls this after the enemy layer has updated, so the effect top is current; with
     * a top of 300 the plane's height becomes 277 before reset.
     */
    public final void updateBird() {
        bird.setHeight(gameScene.getEnemyLayer().getEffect().getTop() - 23);
        bird.reset();
    }

}
