/*
 * Keeps a PusherTower on its own child node, placed at the enemy layer effect's top minus 40, both
 * at construction and again with a reset at each level start. getWind exposes it to the other
 * layers.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.vehicle.PusherTower;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class HookLayer extends SceneRefs {


    private GameScene gameScene;

    private Node layer;

    private PusherTower tower;

    public HookLayer(GameScene gameScene) {

        this.gameScene = gameScene;

        layer = this.gameScene.getScene().createChild();

        tower = new PusherTower(layer, this);

        // With an effect top of 300 the tower sits at y 260.
        tower.setY(this.gameScene.getEnemyLayer().getEffect().getTop() - 40);


    }

    @Override
    public final PusherTower getWind() {
        return tower;
    }

    public final void updateHook() {
        tower.setY(gameScene.getEnemyLayer().getEffect().getTop() - 40);
        tower.reset();
    }

}
