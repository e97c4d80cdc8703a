/*
 * Base for a part drawn by one sprite. It keeps its own rotation total in angle alongside the
 * sprite's turn and exposes position, edges, speeds and wobble. rotate and rotateAround both add
 * to angle and wrap it, so reset can undo the whole turn by rotating by minus angle. Most getters
 * read straight from the sprite, so sprite must be set before they are called.
 */
package com.solbelor.FlyMan.parts;

public abstract class RotatingPart
{
  protected com.solbelor.glengine3d.scene.graph.node.sprite.Sprite sprite;
  protected float radius;
  protected float offsetX = 0.0F;
  protected float offsetY = 0.0F;
  protected float speedX = 0.0F;
  protected float speedY = 0.0F;
  protected float wobble = 0.0F;
  protected float wobbleSpeed = 0.0F;

  public void rotate(float degrees)
  {
    this.sprite.rotate(degrees);
    this.angle += degrees;

    // There is one wrap per call, so angle stays inside (-360, 360) as long as each step is
    // smaller than 360 in size; 350 plus 20 gives 370, which becomes 10.
    if (this.angle >= 360.0F)
    {
      this.angle -= 360.0F;
    }

    if (this.angle <= -360.0F)
    {
      this.angle += 360.0F;
    }
  }

  protected float angle = 0.0F;

  public void rotateAround(float degrees, float cX, float cY)
  {
    this.sprite.rotateAround(degrees, cX, cY);
    this.angle += degrees;

    if (this.angle >= 360.0F)
    {
      this.angle -= 360.0F;
    }

    if (this.angle <= -360.0F)
    {
      this.angle += 360.0F;
    }
  }

  public void reset()
  {
    // Clears offsets, speeds and wobble, then rotates by minus the stored angle so that both the
    // sprite and angle return to zero; an angle of 30 rotates by -30.
    this.offsetX = (this.offsetY = this.speedX = this.speedY = 0.0F);
    this.wobble = (this.wobbleSpeed = 0.0F);
    rotate(-this.angle);
  }

  public final void setTilt(float tilt)
  {
    this.sprite.a(7.0F, tilt, 45.0F);
  }

  public final void setLeftBottom(float x, float y)
  {
    this.sprite.setPosition(x, y);
  }

  public void setPosition(float xPos, float yPos)
  {
    this.sprite.h(xPos, yPos);
  }

  public void move(float xDisplacement, float yDisplacement)
  {
    this.sprite.translate(xDisplacement, yDisplacement);
  }

  public final float getX()
  {
    return this.sprite.j();
  }

  public final float getY()
  {
    return this.sprite.k();
  }

  public final float getTop()
  {
    return this.sprite.i();
  }

  public final float getBottom()
  {
    return this.sprite.getBottom();
  }

  public final float getLeft()
  {
    return this.sprite.f();
  }

  public final float getRight()
  {
    return this.sprite.getRight();
  }

  public final void setSpeedX(float speedX)
  {
    this.speedX = speedX;
  }

  public void setSpeedY(float speedY)
  {
    this.speedY = speedY;
  }

  public final float getSpeedX()
  {
    return this.speedX;
  }

  public final float getSpeedY()
  {
    return this.speedY;
  }

  public final float getAngle()
  {
    return this.angle;
  }

  public final float getRadius()
  {
    return this.radius;
  }

  public final float getWobble()
  {
    return this.wobble;
  }

  public final float getWobbleSpeed()
  {
    return this.wobbleSpeed;
  }

  public boolean isVisible()
  {
    return this.sprite.isVisible();
  }

  public void setVisible(boolean visibility)
  {
    this.sprite.a(visibility);
  }

  public void setCenter(float x, float y)
  {
    this.sprite.setCenter(x, y);
  }

  public void setDimmed(boolean dimmed)
  {
    // Dimmed paints the sprite opaque black; otherwise the colour goes back to opaque white.
    if (dimmed)
    {
      this.sprite.setColor(0.0F, 0.0F, 0.0F, 1.0F);
    }
    else
    {
      this.sprite.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
  }
}
