package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.sea.WaterLayer;
import com.solbelor.glengine3d.core.node.scene.Layer;

public final class GaugeLayer extends SceneRefs {

    private Layer layer;

    private WaterLayer waterLayer;

    /**
     * Built from the scene layer, not GameScene. getGauge returns this layer's own WaterLayer, not
     * the inherited field.
     */
    public GaugeLayer(Layer scene) {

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
