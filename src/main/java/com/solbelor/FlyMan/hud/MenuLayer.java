/*
 * Puts a start button and a menu button on a child node of the game scene. A per-frame listener
 * shows both again whenever the state is 0 and the start button is hidden. Start acts only in
 * state 0: it hides both buttons and moves to state 1. Menu acts in any state: it hides the game
 * scene, saves through the effect manager and restarts its more panel animation.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

/**
 * Menu layer with navigation buttons.
 * Handles the start and menu buttons.
 */
public final class MenuLayer {

    private GameScene gameScene;
    private Sprite startButton;
    private Sprite menuButton;
    private Node layer;

    public MenuLayer(GameScene gameScene) {

        this.gameScene = gameScene;

        layer = this.gameScene.getScene().createChild();

        startButton = new Sprite(TextureLoader.spritesByName.get("start_menu"));
        layer.addSprite(startButton);

        menuButton = new Sprite(TextureLoader.spritesByName.get("menu_menu"));
        layer.addSprite(menuButton);

        // The start button is placed by its right edge at 830 on the 854-wide screen, and the menu
        // button by its left edge at 24.
        startButton.setRightPosition(830, 5);

        menuButton.setPosition(24, 5);

        startButton.enableTouch();
        menuButton.enableTouch();

        layer.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                switch (GameState.getState()) {
                    case 0:
                        // Only the start button is tested because the code here hides and shows
                        // both buttons together.
                        if (!startButton.isVisible()) {
                            startButton.setVisible(true);
                            menuButton.setVisible(true);
                        }
                        break;
                }
            }
        });

        startButton.setClickListener(new ClickListener() {
            @Override
            public void onClick(float px, float py) {
                if (GameState.getState() == 0) {
                    startButton.setVisible(false);
                    menuButton.setVisible(false);
                    SoundManager.playSound(SoundManager.soundEffect10);
                    GameState.setState(1);
                    GameState.startActivity();
                }
            }
        });

        menuButton.setClickListener(new ClickListener() {
            @Override
            public void onClick(float px, float py) {
                GameState.gameScene.setVisible(false);
                // When the scene came from GameState.init these are the same node, since init
                // passes GameState.gameScene to GameScene.
                MenuLayer.this.gameScene.getScene().setVisible(false);

                SoundManager.playSound(SoundManager.soundEffect10);

                GameState.effectManager.commitSave();
                GameState.effectManager.getMorePanel().restartAnimation();

                GameState.startActivity();
            }
        });
    }


}
