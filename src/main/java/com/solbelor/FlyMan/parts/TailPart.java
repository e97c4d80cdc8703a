/*
 * A tail body part with one sprite, textured by name as "tail" plus the index, or "tailb" plus the
 * index when bright is set, and attached to the given panel.
 */
package com.solbelor.FlyMan.parts;

public final class TailPart extends BodyPart
{
  public TailPart(com.solbelor.glengine3d.scene.graph.node.Node panel, int i, boolean bright)
  {
    this.index = i;

    if (!bright)
    {
      this.sprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("tail" + i));
      panel.a(this.sprite);
    }
    else
    {
      this.altSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("tailb" + i));
      panel.a(this.altSprite);
    }
  }

  /**
   * Retextures whichever sprite exists with the same scheme, so num 1 gives "tail1" or "tailb1".
   */
  public final void setIndex(int num)
  {
    this.index = num;

    if (this.sprite != null)
    {
      this.sprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("tail" + num));
    }

    if (this.altSprite != null)
    {
      this.altSprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("tailb" + num));
    }
  }
}
