/*
 * Builds a 40 by 40 music toggle whose starting icon and state come from the stored isMusicOn
 * preference, defaulting to on. Once enabled, a click flips the icon, the local flag and
 * GameState.musicOn together, pauses or plays MusicPlayer, and requests an asynchronous progress
 * save. Touch down and touch up drive a dragging flag that a per-frame update uses to move a note
 * sprite 30 units a frame between two rest positions, snapping it when it comes within 5 units.
 * The remaining methods let the caller move, show or enable the control.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.MusicPlayer;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;

public final class Plane
{
    private com.solbelor.glengine3d.scene.graph.node.Node button;

    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite noteSprite;
    private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite musicIcon;
    /**
     * Tracks which icon is shown; the click handler reads it to decide which way to toggle.
     */
    private boolean musicOn = true;
    private boolean enabled = false;

    private boolean dragging = false;

    private final float speed = 30f;

    public Plane(final com.solbelor.glengine3d.scene.graph.node.Node scene)
    {
        button = scene.createChild();
        button.setSize(40, 40);
        button.setEnabled(enabled);

        noteSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("musicnote"));
        button.a(noteSprite);
        noteSprite.e(0f);
        button.h(14, 262);

        // Only the preference decides the starting icon and flag. GameState.musicOn is not set
        // here and changes only on a click.
        if (com.solbelor.util.prefs.PrefsHelper.getBoolean(GameState.context, "isMusicOn", true))
        {
            musicIcon = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("music"));
        }
        else
        {
            musicIcon = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("music_OFF"));
            musicOn = false;
        }

        button.a(musicIcon);
        button.setClickListener(new com.solbelor.glengine3d.scene.event.touch.ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                if (enabled)
                {
                    if (musicOn)
                    {
                        musicIcon.b(TextureLoader.spritesByName.get("music_OFF"));
                        musicOn = false;

                        // Kept in step with the local flag on each click.
                        GameState.musicOn = false;
                        MusicPlayer.pause();
                    }
                    else
                    {
                        musicIcon.b(TextureLoader.spritesByName.get("music"));
                        musicOn = true;

                        GameState.musicOn = true;
                        // The click sound plays only when turning music on; turning it off is
                        // silent.
                        SoundManager.playSound(SoundManager.soundEffect10);
                        MusicPlayer.play();
                    }
                    // Only the progress flag is set, not the planes flag that
                    // GameContext.commitSave also sets.
                    SettingsSaver.saveProgress = true;
                    SettingsSaver.saveAsync();
                }
            }
        });

        button.setTouchDownListener(new com.solbelor.glengine3d.scene.event.touch.TouchDownListener()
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

        button.setTouchUpListener(new com.solbelor.glengine3d.scene.event.touch.TouchUpListener()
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
        button.setUpdateListener(new com.solbelor.glengine3d.scene.event.UpdateListener()
        {
            @Override
            public void onUpdate()
            {
                if (dragging)
                {
                    // Uses the same stepping as the reset hook, measured against musicIcon. It
                    // makes 30-unit moves until the right edge is within 5 of musicIcon.j(), then
                    // snaps with 1 passed to e.
                    if (noteSprite.getRight() > musicIcon.j() + 5)
                    {
                        noteSprite.translate(-speed, 0f);
                        // A 116-unit distance between noteSprite.f() and musicIcon.j() passes 1,
                        // and a 29-unit distance passes 0.25.
                        noteSprite.e((musicIcon.j() - noteSprite.f()) / 116);
                    }
                    else
                    {
                        noteSprite.setRightTop(button.j(), noteSprite.i());
                        noteSprite.e(1f);
                    }
                }
                else
                {
                    // This also runs on idle frames, so at rest the note is re-placed and 0 is
                    // passed to e every frame.
                    if (noteSprite.f() < musicIcon.j() - 5)
                    {
                        noteSprite.translate(speed, 0f);
                        noteSprite.e((musicIcon.j() - noteSprite.f()) / 116);
                    }
                    else
                    {
                        noteSprite.h(button.j(), noteSprite.i());
                        noteSprite.e(0f);
                    }
                }
            }
        });
    }

    public void shiftY(float f)
    {
        button.translate(0, f);
    }

    /**
     * Passes the flag straight to button.a and leaves the enabled flag alone.
     */
    public void setVisible(boolean isVisible)
    {
        button.a(isVisible);
    }

    public float getIconWidth()
    {
        return musicIcon.i();
    }

    public void moveTo(float x, float y)
    {
        button.setCenter(x, y);
    }

    public float getY()
    {
        return button.k();
    }

    /**
     * Sets both the flag the listeners check and the button's own enabled state.
     */
    public void setEnabled(boolean b)
    {
        enabled = b;
        // A disabled button takes no touches, so a tap on the shut gear reaches the gear.
        button.setEnabled(b);
    }
}
