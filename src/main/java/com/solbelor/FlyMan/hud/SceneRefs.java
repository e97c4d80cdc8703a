/*
 * Base class for the layers: it stores references to shared game entities so one layer can reach
 * objects owned by another. Setters are final while getters can be overridden, so a layer that
 * creates an entity returns its own instance, as BirdLayer does for the bird and TargetLayer for
 * the four gulls. Each field stays null until GameScene's constructor wires it, so a layer must
 * not use one before that wiring has run.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.board.Surfboard;
import com.solbelor.FlyMan.plane.Balloon;
import com.solbelor.FlyMan.plane.ScrollSprite;
import com.solbelor.FlyMan.plane.Seagull;
import com.solbelor.FlyMan.plane.SkyBackground;
import com.solbelor.FlyMan.sea.SeaSurface;
import com.solbelor.FlyMan.sea.WaterLayer;
import com.solbelor.FlyMan.vehicle.PusherTower;

/**
 * Scene reference holder for game objects.
 * Stores references to all active game entities for cross-component access.
 */
public class SceneRefs {

    // Player and environment references
    protected PlayerPlane bird;
    protected SkyBackground ground;
    protected Balloon wall;
    protected Surfboard effect;
    protected ScrollSprite cloud;
    protected SeaSurface hook;
    protected PusherTower wind;

    // Target references
    protected Seagull targetA;
    protected Seagull targetB;
    protected Seagull targetC;
    protected Seagull targetD;

    /**
     * GaugeLayer returns its WaterLayer from getGauge instead of this field; the other layers
     * receive that same object through setGauge.
     */
    protected WaterLayer gauge;

    /**
     * Stores the reference as given; passing null just clears it.
     */
    public final void setBird(PlayerPlane bird) {
        this.bird = bird;
    }

    /**
     * BirdLayer overrides this but keeps its plane in this same field, so both paths return one
     * object.
     */
    public PlayerPlane getBird() {

        return bird;
    }

    public final void setGround(SkyBackground ground) {
        this.ground = ground;
    }

    public SkyBackground getGround() {
        return ground;
    }

    public final void setWall(Balloon wall) {
        this.wall = wall;
    }

    public Balloon getWall() {
        return wall;
    }

    public final void setEffect(Surfboard effect) {
        this.effect = effect;
    }

    public Surfboard getEffect() {
        return effect;
    }

    public final void setCloud(ScrollSprite cloud) {
        this.cloud = cloud;
    }

    public ScrollSprite getCloud() {
        return cloud;
    }

    public final void setHook(SeaSurface hook) {
        this.hook = hook;
    }

    public SeaSurface getHook() {
        return hook;
    }

    public final void setWind(PusherTower wind) {
        this.wind = wind;
    }

    public PusherTower getWind() {
        return wind;
    }

    /**
     * TargetLayer overrides the target getters to return its own gulls, so those getters do not
     * read the inherited target fields.
     */
    public final void setTargetA(Seagull targetA) {
        this.targetA = targetA;
    }

    public Seagull getTargetA() {
        return targetA;
    }

    public final void setTargetB(Seagull targetB) {
        this.targetB = targetB;
    }

    public Seagull getTargetB() {
        return targetB;
    }

    public final void setTargetC(Seagull targetC) {
        this.targetC = targetC;
    }

    public Seagull getTargetC() {
        return targetC;
    }

    public final void setTargetD(Seagull targetD) {
        this.targetD = targetD;
    }

    public Seagull getTargetD() {
        return targetD;
    }

    public final void setGauge(WaterLayer gauge) {
        this.gauge = gauge;
    }

    public WaterLayer getGauge() {
        return gauge;
    }

}
