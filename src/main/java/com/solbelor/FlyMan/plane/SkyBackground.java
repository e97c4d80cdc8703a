/*
 * Scrolls the sky, clouds, moon and star layer in parallax and moves a plane held by
 * PlaneController across them. Each update reads GameState's state and requested state to pick a
 * vertical scroll speed, mostly from the bird's angle and its height above the clouds. It then
 * applies that speed through scroll, which also carries the plane. The same listener handles the
 * plane's one-time sound and overlay when it comes low on screen, its wrap back to the right edge,
 * its frozen or tapped climb, and the countdown of its bonus sprite.
 */
package com.solbelor.FlyMan.plane;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hud.BackgroundScene;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

/**
 * Drives the scrolling sky background layers.
 */
public final class SkyBackground {
    private BackgroundScene world;
    private Node layer;
    private Sprite sky;
    private Sprite clouds;
    private Sprite ground;
    private Sprite moon;
    private PlaneController player;
    private final float baseY = 650f;
    private float speedX = 0f;
    private float speedY = 0f;

    public SkyBackground(Node scene, BackgroundScene input) {
        this.world = input;
        this.layer = scene.createChild();
        // The layer spans 854 wide and 1717 high, and every sprite is positioned inside it.
        this.layer.setBounds(0f, 0f, 854f, 1717f);
        this.sky = this.layer.addSprite(TextureLoader.skyTexture, 854f, 1717f);
        this.clouds = new Sprite(TextureLoader.spritesByName.get("cloudstatic"));
        this.layer.addChild(this.clouds);
        this.ground = this.layer.addSprite(TextureLoader.starTexture, 854f, 650f);
        this.moon = new Sprite(TextureLoader.spritesByName.get("moon"));
        this.layer.addChild(this.moon);
        this.player = new PlaneController(this.layer);
        this.sky.setLeftBottom(0f, 0f);
        this.clouds.setLeftBottom(0f, 200f);
        this.ground.setLeftTop(0f, 1200f);
        this.moon.setLeftBottom(248f, 900f);
        // getCloudTop is the clouds' bottom minus 200, so right after the clouds are placed at
        // bottom 200 it is 0 and the plane starts at bottom 650.
        this.player.setLeftBottom(854f, this.getCloudTop() + this.baseY);

        this.layer.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                PlayerPlane plane = world.getBird();
                switch (GameState.getState()) {
                    case 0:
                        SkyBackground.this.setVelocity(0f, 0f);
                        break;
                    case 2:
                        if (GameState.getRequestedState() == 1) {
                            SkyBackground.this.setVelocity(SkyBackground.this.speedX, 0f);
                        }
                        if (GameState.getRequestedState() == 2) {
                            // The vertical scroll depends on how far the bird's top is above the
                            // cloud top and on its angle. Above 925 with a positive angle the
                            // scroll stops, and lower heights divide the angle by 10, 8, 6, then
                            // 3. For example, height 900 and angle 30 give -3; any angle of 0 or
                            // less falls to the last case, so angle -15 gives +5.
                            float heightAboveClouds = plane.getTop() - getCloudTop();
                            float altOffset = plane.getAngle();
                            if (heightAboveClouds > 925f && altOffset > 0f) {
                                SkyBackground.this.setVelocity(SkyBackground.this.speedX, 0f);
                            } else if (heightAboveClouds > 890f && altOffset > 0f) {
                                SkyBackground.this.setVelocity(SkyBackground.this.speedX, -altOffset / 10f);
                            } else if (heightAboveClouds > 850f && altOffset > 0f) {
                                SkyBackground.this.setVelocity(SkyBackground.this.speedX, -altOffset / 8f);
                            } else if (heightAboveClouds > 800f && altOffset > 0f) {
                                SkyBackground.this.setVelocity(SkyBackground.this.speedX, -altOffset / 6f);
                            } else {
                                SkyBackground.this.setVelocity(SkyBackground.this.speedX, -altOffset / 3f);
                            }
                        }
                        break;
                    case 4:
                    case 5:
                        // In states 4 and 5 the vertical speed grows by 0.2 each update while
                        // state 2 is requested, so the scroll accelerates.
                        if (GameState.getRequestedState() == 2) {
                            SkyBackground.this.setVelocity(SkyBackground.this.speedX, SkyBackground.this.speedY + 0.2f);
                        } else if (GameState.getRequestedState() == 1) {
                            SkyBackground.this.setVelocity(SkyBackground.this.speedX, 0f);
                        }
                        break;
                    default:
                        break;
                }

                // Plays the sound and shows the overlay once per pass, because the overlay flag
                // blocks repeats until the plane wraps back to the right edge.
                if (SkyBackground.this.player.getBottom() < 460f
                        && !SkyBackground.this.player.isOverlayVisible()
                        && SkyBackground.this.player.getRight() > 50f
                        && SkyBackground.this.player.getLeft() < 854f) {
                    SoundManager.playSound(SoundManager.soundEffect14);
                    SkyBackground.this.player.setOverlayVisible(true);
                }

                // The light is recentered every update, 110 below the plane's center on y.
                SkyBackground.this.player.getLightSprite().setCenter(SkyBackground.this.player.getX(),
                        SkyBackground.this.player.getY() - 110f);
                SkyBackground.this.scroll(SkyBackground.this.speedX, SkyBackground.this.speedY);
                // Past 600 beyond the left edge the plane returns to x 854 at 650 above the cloud
                // top, with overlay and stall cleared.
                if (SkyBackground.this.player.getRight() < -600f) {
                    SkyBackground.this.player.setLeftBottom(854f, SkyBackground.this.getCloudTop() + baseY);
                    SkyBackground.this.player.setOverlayVisible(false);
                    SkyBackground.this.player.setStalled(false);
                }

                // A frozen or tapped plane shows its light and moves at 5 on both axes until its
                // bottom passes 1200; then both flags clear and it is placed back at the right
                // edge.
                if (SkyBackground.this.player.isFrozen() || SkyBackground.this.player.isTapped()) {
                    SkyBackground.this.player.getLightSprite().setVisible(true);
                    SkyBackground.this.player.setSpeedX(5f);
                    SkyBackground.this.player.setSpeedY(5f);
                    if (SkyBackground.this.player.getBottom() > 1200f) {
                        SkyBackground.this.player.setSpeedX(0f);
                        SkyBackground.this.player.setSpeedY(0f);
                        SkyBackground.this.player.setFrozen(false);
                        SkyBackground.this.player.clearTapped();
                        SkyBackground.this.player.setLeftBottom(854f, SkyBackground.this.getCloudTop() + baseY);
                    }
                }

                // The bonus sprite drifts by (-2, 2) and the push power counts down once per
                // update; the sprite hides once the power drops below 0.
                if (SkyBackground.this.player.getBonusSprite().isVisible()) {
                    SkyBackground.this.player.getBonusSprite().translate(-2f, 2f);
                    SkyBackground.this.player.setPushPower(SkyBackground.this.player.getPushPower() - 1);
                    if (SkyBackground.this.player.getPushPower() < 0) {
                        SkyBackground.this.player.getBonusSprite().setVisible(false);
                    }
                }
            }
        });
    }

    public final void scroll(float dx, float dy) {
        // The sky moves 2.4 times as far vertically as the other layers, which gives the parallax
        // depth.
        this.sky.translate(-dx, dy * 2.4f);
        this.clouds.translate(-dx, dy);
        this.moon.translate(-dx, dy);
        this.ground.translate(-dx, dy);
        // Once the bird's bottom is more than 600 above the cloud top the plane is marked stalled;
        // this class clears the flag only when the plane wraps past -600.
        if (this.world.getBird().getBottom() > this.getCloudTop() + 600f) {
            this.player.setStalled(true);
        }

        // A stalled plane scrolls with the world on x and adds its own speedX; otherwise it keeps
        // its x.
        if (this.player.isStalled()) {
            this.player.move(-dx + this.player.getSpeedX(), 0f);
        }

        // Vertically the plane always follows the scroll plus its own speed.
        this.player.move(0f, this.player.getSpeedY() + dy);
    }

    public final void stopVertical() {
        this.speedY = 0f;
    }

    public final float getSpeedY() {
        return this.speedY;
    }

    /**
     * Follows the clouds' vertical scroll, so it is 0 at the start and after reset.
     */
    public final float getCloudTop() {
        return this.clouds.getBottom() - 200f;
    }

    public final void reset() {
        this.speedX = 0f;
        this.speedY = 0f;
        this.sky.setLeftBottom(0f, 0f);
        this.clouds.setLeftBottom(0f, 200f);
        this.ground.setLeftTop(0f, 1200f);
        this.moon.setLeftBottom(248f, 900f);
        // After reset the cloud top is 0 again, so baseY alone matches the constructor's cloudTop
        // + baseY position.
        this.player.setLeftBottom(854f, baseY);
        this.player.reset();
    }

    public final PlaneController getPlayer() {
        return this.player;
    }

    private void setVelocity(float x, float y) {
        this.speedX = x;
        this.speedY = y;
    }
}
