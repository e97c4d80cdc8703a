/*
 * A chassis body part whose one sprite takes its texture by name from the texture table, "chasis"
 * plus the index, or "chasisb" plus the index when bright is set, and is attached to the given
 * panel.
 */
package com.solbelor.FlyMan.parts;

public final class ChassisPart extends BodyPart
{
  public ChassisPart(com.solbelor.glengine3d.scene.graph.node.Node panel, int index, boolean bright)
  {
    this.index = index;

    if (!bright)
    {
      this.sprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("chasis" + index));
      panel.a(this.sprite);
    }
    else
    {
      this.altSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("chasisb" + index));
      panel.a(this.altSprite);
    }
  }

  /**
   * Retextures whichever sprite exists with the same name scheme, so num 2 loads "chasis2" for a
   * normal part or "chasisb2" for a bright one.
   */
  public final void setIndex(int num)
  {
    this.index = num;

    if (this.sprite != null)
    {
      this.sprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("chasis" + num));
    }

    if (this.altSprite != null)
    {
      this.altSprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("chasisb" + num));
    }
  }
}
