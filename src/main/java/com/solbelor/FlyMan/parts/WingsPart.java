/*
 * A wings body part with one sprite, textured by name as "wings" plus the index, or "wingsb" plus
 * the index when bright is set, and attached to the given panel.
 */
package com.solbelor.FlyMan.parts;

public final class WingsPart extends BodyPart
{
  public WingsPart(com.solbelor.glengine3d.scene.graph.node.Node panel, int index, boolean bright)
  {
    this.index = index;

    if (!bright)
    {
      this.sprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("wings" + index));
      panel.a(this.sprite);
    }
    else
    {
      this.altSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("wingsb" + index));
      panel.a(this.altSprite);
    }
  }

  /**
   * Retextures whichever sprite exists with the same name scheme, so num 5 loads "wings5" or
   * "wingsb5".
   */
  public final void setIndex(int num)
  {
    this.index = num;

    if (this.sprite != null)
    {
      this.sprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("wings" + num));
    }

    if (this.altSprite != null)
    {
      this.altSprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("wingsb" + num));
    }
  }
}
