/*
 * Drives a 40 by 40 reset control that, once enabled, opens the context's reset window on click.
 * Touch down and touch up flip a dragging flag. A per-frame update moves a note sprite 30 units a
 * frame one way while dragging and back when not, snapping it when it comes within 5 units.
 * Because enabled starts false, setEnabled(true) must be called before any touch has an effect.
 * The other methods move or read the panel for the caller's layout.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;

public final class Hook
{
    private GameContext gameContext;
    private com.solbelor.glengine3d.scene.graph.node.Node panel;

    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite noteSprite;
    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite resetImage;
    /**
     * Starts false; the panel is created disabled, and the click and touch listeners check this
     * flag as well.
     */
    private boolean enabled = false;

    private boolean dragging = false;

    private final float speed = 30f;

    public Hook(final com.solbelor.glengine3d.scene.graph.node.Node scene, GameContext context)
    {
        gameContext = context;
        panel = scene.createChild();
        panel.setSize(40, 40);
        panel.setEnabled(enabled);

        noteSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("resetnote"));
        panel.a(noteSprite);
        // The note starts with 0 passed to e, the same value the update's idle resting branch
        // sets.
        noteSprite.e(0f);

        resetImage = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("resetb"));
        panel.a(resetImage);

        panel.setClickListener(new com.solbelor.glengine3d.scene.event.touch.ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                if (enabled)
                {
                    // GameContext must have built its reset window by now; it is read at click
                    // time through getResetWindow().
                    gameContext.getResetWindow().show();
                    SoundManager.playSound(SoundManager.soundEffect10);
                }
            }

        });

        panel.setTouchDownListener(new com.solbelor.glengine3d.scene.event.touch.TouchDownListener()
        {
            @Override
            public void onTouchDown(float x, float y)
            {
                if (enabled)
                {
                    dragging = true;
                }
            }
        });

        panel.setTouchUpListener(new com.solbelor.glengine3d.scene.event.touch.TouchUpListener()
        {
            @Override
            public void onTouchUp(float x, float y)
            {
                if (enabled)
                {
                    dragging = false;
                }
            }
        });

        // Slides the note out while pressed and back in when released
        panel.setUpdateListener(new com.solbelor.glengine3d.scene.event.UpdateListener()
        {
            @Override
            public void onUpdate()
            {
                if (dragging)
                {
                    // Steps left while the note's right edge is more than 5 past resetImage.j().
                    // With 30-unit steps it stops within one step of that margin, and the else
                    // branch then snaps it exactly.
                    if (noteSprite.getRight() > resetImage.j() + 5)
                    {
                        noteSprite.translate(-speed, 0f);
                        // The value passed to e is the distance from noteSprite.f() to
                        // resetImage.j() divided by 116. A distance of 58 gives 0.5.
                        noteSprite.e((resetImage.j() - noteSprite.f()) / 116);
                    }
                    else
                    {
                        noteSprite.setRightTop(panel.j(), noteSprite.i());
                        noteSprite.e(1f);
                    }
                }
                else
                {
                    // This also runs on every idle frame, so at rest the else branch keeps
                    // re-placing the note and passing 0 to e.
                    if (noteSprite.f() < resetImage.j() - 5)
                    {
                        noteSprite.translate(speed, 0f);
                        noteSprite.e((resetImage.j() - noteSprite.f()) / 116);
                    }
                    else
                    {
                        noteSprite.h(panel.j(), noteSprite.i());
                        noteSprite.e(0f);
                    }
                }
            }
        });

    }

    public void shift(float f)
    {
        panel.translate(0, f);
    }

    public float getImageWidth()
    {
        return resetImage.i();
    }

    public void move(float x, float y)
    {
        panel.setCenter(x, y);
    }

    public float getY()
    {
        return panel.k();
    }

    /**
     * Updates both the flag read by the listeners and the panel's own enabled state.
     */
    public void setEnabled(boolean b)
    {
        enabled = b;
        panel.setEnabled(b);
    }

    public float getX()
    {
        return panel.j();
    }

}
