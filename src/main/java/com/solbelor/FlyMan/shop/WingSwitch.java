/*
 * A tab panel that, when touched while the panel manager is not scrolling, starts a scroll to
 * target panel 2, switches to its ON textures and plays a sound. activate first deselects the
 * pilot and prow buttons and deactivates the chassis and addons buttons and the tail switch.
 * deactivate restores the OFF textures, and TailSwitch calls it when it activates.
 */
package com.solbelor.FlyMan.shop;

public final class WingSwitch
{
  public WingSwitch(final GameContext stage)
  {
    this.stage = stage;
    this.panel = this.stage.getScene().createChild();
    panel.setSize(133.0F, 46.0F);
    this.shelf = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("shelf_OFF"));
    this.panel.a(this.shelf);
    this.wings = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("wings_OFF"));
    this.panel.a(this.wings);
    this.panel.h(290.0F, 193.0F);
    this.panel.setTouchDownListener(new com.solbelor.glengine3d.scene.event.touch.TouchDownListener()
    {
      public final void onTouchDown(float x, float y)
      {
        // Touches on this switch are ignored while a scroll runs, so it cannot restart or retarget
        // one.
        if (!WingSwitch.this.stage.getPanelManager().isScrolling())
        {
          WingSwitch.this.stage.getPanelManager().startScrolling();
          WingSwitch.this.stage.getPanelManager().setTargetPanel(2);
          WingSwitch.this.activate();
          com.solbelor.FlyMan.common.SoundManager.playSound(com.solbelor.FlyMan.common.SoundManager.soundEffect10);
        }
      }
    });
  }

  /**
   * activate changes only textures and the state of other controls; the scroll is started by the
   * touch listener, so a direct call gives no scroll.
   */
  public final void activate()
  {
    this.stage.getPilotButton().deselect();
    this.stage.getProwButton().deselect();
    this.stage.getChasisButton().deactivate();
    this.stage.getAddonsButton().deactivate();
    this.stage.getTailSwitch().deactivate();
    this.wings.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("wings_ON"));
    this.shelf.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("shelf_ON"));
  }

  public final void deactivate()
  {
    this.wings.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("wings_OFF"));
    this.shelf.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("shelf_OFF"));
  }

  private GameContext stage;
  private com.solbelor.glengine3d.scene.graph.node.Node panel;
  private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite shelf;
  private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite wings;
}
