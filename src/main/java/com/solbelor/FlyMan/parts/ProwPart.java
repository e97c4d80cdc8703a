/*
 * A prow body part with one sprite, textured by name as "prow" plus the index, or "prowb" plus the
 * index when bright is set, and attached to the given panel.
 */
package com.solbelor.FlyMan.parts;

public final class ProwPart extends BodyPart
{
  public ProwPart(com.solbelor.glengine3d.scene.graph.node.Node panel, int i, boolean bright)
  {
    this.index = i;

    if (!bright)
    {
      this.sprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("prow" + i));
      panel.a(this.sprite);
    }
    else
    {
      this.altSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("prowb" + i));
      panel.a(this.altSprite);
    }
  }

  /**
   * Retextures whichever sprite exists with the same scheme, so num 4 gives "prow4" or "prowb4".
   */
  public final void setIndex(int num)
  {
    this.index = num;

    if (this.sprite != null)
    {
      this.sprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("prow" + num));
    }

    if (this.altSprite != null)
    {
      this.altSprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("prowb" + num));
    }
  }
}
