/*
 * Adds to a rotating part an optional second sprite, an index and a stored visible flag. Each part
 * constructor in these classes fills only one of sprite and altSprite, and the methods here choose
 * which one to drive by testing which field is null.
 */
package com.solbelor.FlyMan.parts;

public abstract class BodyPart extends RotatingPart
{
  protected com.solbelor.glengine3d.scene.graph.node.sprite.Sprite altSprite;
  protected int index = 0;
  protected boolean enabled = false;
  protected boolean visible = false;

  public void setIndex(int index)
  {
    this.index = index;
  }

  public final int getIndex()
  {
    return this.index;
  }

  public void setPosition(float xPos, float yPos)
  {
    if (this.altSprite == null)
    {
      this.sprite.h(xPos, yPos);
    }
    else
    {
      this.altSprite.h(xPos, yPos);
    }
  }

  public void setVisible(boolean visibility)
  {
    this.visible = visibility;

    // This test is on sprite rather than altSprite, so a part built with only altSprite passes the
    // value there; visible is stored first in either case.
    if (this.sprite == null)
    {
      this.altSprite.a(visibility);
    }
    else
    {
      this.sprite.a(visibility);
    }
  }

  public final boolean isVisible()
  {
    return this.visible;
  }
}
