/*
 * Shows the pilot category button on the shelf row. On touch down it switches the panel manager to
 * panel 0 and marks pilot as the selected category. select sets the pilot and shelf textures to ON
 * and turns the other five category controls off through the GameContext getters. deselect sets
 * the OFF textures. The button starts in the ON state.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;

public final class PilotButton
{
    private GameContext gameContext;
    private com.solbelor.glengine3d.scene.graph.node.Node panel;
    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite shelfImage;
    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite pilotImage;

    public PilotButton(GameContext gameContext)
    {
        this.gameContext = gameContext;
        panel = this.gameContext.getScene().createChild();
        panel.setSize(133, 46);

        shelfImage = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("shelf_ON"));
        panel.a(shelfImage);

        pilotImage = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("pilot_ON"));
        panel.a(pilotImage);

        panel.h(6, 193);

        panel.setTouchDownListener(new com.solbelor.glengine3d.scene.event.touch.TouchDownListener()
        {
            @Override
            public void onTouchDown(float x, float y)
            {
                // Touches during a scroll do not switch panels, so a new target is set only after
                // the previous scroll has ended. The sound below plays on every touch down either
                // way.
                if (!PilotButton.this.gameContext.getPanelManager().isScrolling())
                {
                    PilotButton.this.gameContext.getPanelManager().startScrolling();
                    PilotButton.this.gameContext.getPanelManager().setTargetPanel(0);
                    select();
                }
                SoundManager.playSound(SoundManager.soundEffect10);
            }
        });
    }

    /**
     * Every other category control is turned off here. A new category button would need a matching
     * call, or two categories could show as on at once.
     */
    public void select()
    {
        gameContext.getAddonsButton().deactivate();

        gameContext.getChasisButton().deactivate();

        pilotImage.b(TextureLoader.spritesByName.get("pilot_ON"));
        shelfImage.b(TextureLoader.spritesByName.get("shelf_ON"));

        gameContext.getProwButton().deselect();

        gameContext.getTailSwitch().deactivate();

        gameContext.getWingSwitch().deactivate();
    }

    public void deselect()
    {
        pilotImage.b(TextureLoader.spritesByName.get("pilot_OFF"));
        shelfImage.b(TextureLoader.spritesByName.get("shelf_OFF"));
    }

}
