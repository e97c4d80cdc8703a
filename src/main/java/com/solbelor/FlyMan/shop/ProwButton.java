/*
 * Shows the prow category button beside the pilot one. On a touch down outside a scroll, it
 * switches the panel manager to panel 1 and marks prow as selected. select sets its own ON
 * textures and turns the other five category controls off through GameContext. deselect restores
 * the OFF textures, which are also its starting state.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;

public final class ProwButton {
    private GameContext gameContext;
    private com.solbelor.glengine3d.scene.graph.node.Node panel;
    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite shelfImage;
    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite prowImage;

    public ProwButton(GameContext gameContext) {
        this.gameContext = gameContext;
        panel = this.gameContext.getScene().createChild();
        panel.setSize(133, 46);

        shelfImage = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("shelf_OFF"));
        panel.a(shelfImage);

        prowImage = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("prow_OFF"));
        panel.a(prowImage);

        panel.h(148, 193);

        panel.setTouchDownListener(new com.solbelor.glengine3d.scene.event.touch.TouchDownListener() {
            @Override
            public void onTouchDown(float x, float y) {
                // The sound is played only inside this branch, so a touch during a scroll is
                // silent and changes nothing.
                if (!ProwButton.this.gameContext.getPanelManager().isScrolling()) {
                    ProwButton.this.gameContext.getPanelManager().startScrolling();
                    ProwButton.this.gameContext.getPanelManager().setTargetPanel(1);
                    select();
                    SoundManager.playSound(SoundManager.soundEffect10);
                }
            }
        });
    }

    /**
     * Mirrors PilotButton.select, with pilot deselected instead of prow. Both must stay in step
     * with each category's panel index: 0 for pilot, 1 for prow.
     */
    public void select() {
        gameContext.getAddonsButton().deactivate();

        gameContext.getChasisButton().deactivate();

        gameContext.getPilotButton().deselect();

        prowImage.b(TextureLoader.spritesByName.get("prow_ON"));
        shelfImage.b(TextureLoader.spritesByName.get("shelf_ON"));

        gameContext.getTailSwitch().deactivate();

        gameContext.getWingSwitch().deactivate();
    }

    public void deselect() {
        prowImage.b(TextureLoader.spritesByName.get("prow_OFF"));
        shelfImage.b(TextureLoader.spritesByName.get("shelf_OFF"));
    }
}
