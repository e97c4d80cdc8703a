/*
 * Owns a WaterLayer on its own child of the given scene node, exposes it as the shared gauge
 * through getGauge, and refreshes it when a level starts.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.sea.WaterLayer;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class GaugeLayer extends SceneRefs {

    private Node layer;

    private WaterLayer waterLayer;

    public GaugeLayer(Node scene) {

        layer = scene.createChild();

        waterLayer = new WaterLayer(layer, this);
    }

    @Override
    public final WaterLayer getGauge() {
        return waterLayer;
    }

    public final void updateGauge() {
        waterLayer.update();
    }


}
