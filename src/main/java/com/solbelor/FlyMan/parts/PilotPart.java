/*
 * The pilot body part, which also owns a laser tower and a catapult that are placed at offsets
 * from the panel and turn with the pilot. The three-argument constructor builds the playable pilot
 * with a flag sprite and an update listener. That listener runs a case for the current game state
 * each frame, then updates the laser and catapult. The two-argument constructor instead builds a
 * "pilotb" sprite, passes true to the laser and catapult constructors, and adds no flag or
 * listener. steer levels the part out in quarter steps and hands over to the flag once the angle
 * is small.
 */
package com.solbelor.FlyMan.parts;

public final class PilotPart extends BodyPart
{
  public PilotPart(com.solbelor.glengine3d.scene.graph.node.Node panel, int index)
  {
    this.scene = panel;
    this.index = index;
    // The laser and catapult integers come from saved preferences under "laser" and "catapult",
    // with 0 as the default.
    this.laser = new com.solbelor.FlyMan.vehicle.LaserTower(this.scene, com.solbelor.util.prefs.PrefsHelper.getInt(com.solbelor.FlyMan.hud.GameState.context, "laser", 0), true);
    this.laser.setPosition(this.scene.f() + 230.0F, this.scene.i() - 40.0F);
    this.altSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("pilotb" + index));
    this.scene.a(this.altSprite);
    this.catapult = new com.solbelor.FlyMan.vehicle.Catapult(this.scene, com.solbelor.util.prefs.PrefsHelper.getInt(com.solbelor.FlyMan.hud.GameState.context, "catapult", 0), true);
    this.catapult.setPosition(this.scene.f() + 155.0F, this.scene.i() - 50.0F);
  }

  public final void setIndex(int num)
  {
    this.index = num;

    // Only the three-argument constructor creates sprite and flag together, so the flag is
    // retextured only in this branch; num 3 loads "pilot3" and "pilotflag3".
    if (this.sprite != null)
    {
      this.sprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("pilot" + num));
      this.flag.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("pilotflag" + num));
    }

    if (this.altSprite != null)
    {
      this.altSprite.b(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("pilotb" + num));
    }
  }

  public final void reset()
  {
    // super.reset zeroes motion and turns back by the stored angle. Laser and catapult are then
    // placed at fixed offsets from the panel and reset. Finally the sprite is recentred on the
    // panel and setDimmed(false) restores the colours of the pilot, flag, laser and catapult.
    super.reset();
    this.laser.setPosition(this.scene.f() + 28.0F, this.scene.i() - 23.0F);
    this.catapult.setPosition(this.scene.getRight() - 55.0F, this.scene.i() - 27.0F);
    this.laser.reset();
    this.catapult.reset();
    this.sprite.setCenter(this.scene.j(), this.scene.k());
    this.sprite.a(true);
    this.flag.a(false);
    this.setDimmed(false);
  }

  public final void rotateAround(float amount, float cX, float cY)
  {
    // Laser and catapult turn by the same amount about the same centre, so the group keeps its
    // shape.
    super.rotateAround(amount, cX, cY);
    this.laser.rotateAround(amount, cX, cY);
    this.catapult.rotateAround(amount, cX, cY);
  }

  public final void rotate(float amount)
  {
    // The laser and catapult swing around the point that getX and getY return for this part, so
    // they orbit the pilot instead of turning in place.
    super.rotate(amount);
    this.laser.rotateAround(amount, this.sprite.j(), this.sprite.k());
    this.catapult.rotateAround(amount, this.sprite.j(), this.sprite.k());
  }

  public final void steer()
  {
    // Bring the angle into (-180, 180] before levelling out
    if (this.angle > 180.0F)
    {
      this.angle -= 360.0F;
    }

    if (this.angle < -180.0F)
    {
      this.angle += 360.0F;
    }

    // A squared angle above 50 means more than about 7.07 degrees either way, and each call then
    // removes a quarter, so 40 turns by -10 to 30. The bird's shadow also shifts by minus the
    // bird's offsetY on each of these calls. A smaller angle is cleared in one step, and the call
    // passes false to the sprite and true to the flag.
    if (Math.pow(this.angle, 2.0D) > 50.0D)
    {
      rotate(-this.angle / 4.0F);
      launcher.getBird().getShadow().translate(0.0F, -this.launcher.getBird().getOffsetY());
    }
    else
    {
      this.rotate(-this.angle);
      this.sprite.a(false);
      this.flag.a(true);
    }

    // The flag is recentred on the pilot's point every call, so it follows the part during
    // levelling.
    this.flag.setCenter(this.getX(), this.getY());
  }

  public PilotPart(com.solbelor.glengine3d.scene.graph.node.Node panel, int index, com.solbelor.FlyMan.hud.BirdLayer launcher)
  {
    this.scene = panel;
    this.launcher = launcher;
    this.index = index;
    this.laser = new com.solbelor.FlyMan.vehicle.LaserTower(this.scene, com.solbelor.util.prefs.PrefsHelper.getInt(com.solbelor.FlyMan.hud.GameState.context, "laser", 0), false);
    this.laser.setPosition(this.scene.f() + 28.0F, this.scene.i() - 23.0F);
    this.sprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("pilot" + index));
    this.flag = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(com.solbelor.FlyMan.common.TextureLoader.spritesByName.get("pilotflag" + index));
    this.flag.a(false);
    this.scene.a(this.sprite);
    this.scene.a(this.flag);
    this.catapult = new com.solbelor.FlyMan.vehicle.Catapult(this.scene, com.solbelor.util.prefs.PrefsHelper.getInt(com.solbelor.FlyMan.hud.GameState.context, "catapult", 0), false);
    this.catapult.setPosition(this.scene.getRight() - 58.0F, this.scene.i() - 27.0F);
    // Fires on each panel update. The state switch runs first, then laser and catapult update in
    // every state, including states with no case.
    this.scene.setUpdateListener(new com.solbelor.glengine3d.scene.event.UpdateListener()
    {
      public final void onUpdate()
      {
        switch (com.solbelor.FlyMan.hud.GameState.getState())
        {
          // Acts only when state 3 is requested. It turns -25 per frame until getBottom is at most
          // 40, then enters state 3.
          case 2:
            if (com.solbelor.FlyMan.hud.GameState.getRequestedState() != 3)
            {
              break;
            }

            if (PilotPart.this.getBottom() > 40.0F)
            {
              PilotPart.this.rotate(-25.0F);
            }
            else
            {
              com.solbelor.FlyMan.hud.GameState.setState(3);
            }
            break;
          case 3:
            PilotPart.this.steer();
            break;
          // Turns until getBottom reaches 40 minus the bird's offsetY, then sets that offset to 40
          // minus the height. With offsetY 10 it stops at height 30 or less. The scroller is moved
          // by minus its current scroll.
          case 4:
            PilotPart.this.rotate(-15.0F);

            if (PilotPart.this.getBottom() > 40.0F - PilotPart.this.launcher.getBird().getOffsetY())
            {
              break;
            }

            PilotPart.this.launcher.getBird().setOffset(0.0F, 40.0F - PilotPart.this.getBottom());
            PilotPart.this.launcher.getGround().scroll(0.0F, -PilotPart.this.launcher.getGround().getCloudTop());
            com.solbelor.FlyMan.hud.GameState.setState(3);
            break;
          // Like case 4, but it turns +20 per frame and does not scroll the ground. Once getBottom
          // is low enough, the bird offset becomes 40 minus the bottom and state 3 begins.
          case 5:
            PilotPart.this.rotate(20.0F);

            if (PilotPart.this.getBottom() > 40.0F - PilotPart.this.launcher.getBird().getOffsetY())
            {
              break;
            }

            PilotPart.this.launcher.getBird().setOffset(0.0F, 40.0F - PilotPart.this.getBottom());
            com.solbelor.FlyMan.hud.GameState.setState(3);
        }

        PilotPart.this.laser.update();
        PilotPart.this.catapult.update();
      }
    });
  }

  public final com.solbelor.FlyMan.vehicle.LaserTower getLaser()
  {
    return this.laser;
  }

  public final com.solbelor.FlyMan.vehicle.Catapult getCatapult()
  {
    return this.catapult;
  }

  /**
   * Unlike the base version, with no altSprite the coordinates go to the panel node itself rather
   * than the pilot sprite.
   */
  public final void setPosition(float xPos, float yPos)
  {
    if (this.altSprite == null)
    {
      this.scene.h(xPos, yPos);
    }
    else
    {
      this.altSprite.h(xPos, yPos);
    }
  }

  public final void setSpeedY(float f)
  {
    super.setSpeedY(f);
  }

  public final void setDimmed(boolean dimmed)
  {
    // When dimmed is true, the pilot, flag, laser and catapult all take the dimmed colour
    // together.
    super.setDimmed(dimmed);

    if (dimmed)
    {
      this.flag.setColor(0.0F, 0.0F, 0.0F, 1.0F);
    }
    else
    {
      this.flag.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    this.laser.setDimmed(dimmed);
    this.catapult.setDimmed(dimmed);
  }

  private com.solbelor.glengine3d.scene.graph.node.Node scene;
  private com.solbelor.FlyMan.vehicle.LaserTower laser;
  private com.solbelor.FlyMan.vehicle.Catapult catapult;
  /**
   * launcher is set only by the three-argument constructor, and both steer and the update listener
   * read it.
   */
  private com.solbelor.FlyMan.hud.BirdLayer launcher;
  private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite flag;
}
