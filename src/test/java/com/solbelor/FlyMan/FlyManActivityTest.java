package com.solbelor.FlyMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.FlyMan.hud.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlyManActivityTest {
    @Test
    public void startShowsTheHangar() {
        Game.start();
        assertEquals(0, GameState.getState());
        assertTrue(GameState.uiScene.isVisible());
        assertFalse(GameState.gameScene.isVisible());
        assertEquals("[Stage 1, Money 0]", Game.texts().toString());
    }

    @Test
    public void hangarStartEntersAFlight() {
        Game.start();
        Game.tap(675, 424);
        assertTrue(GameState.gameScene.isVisible());
        assertFalse(GameState.uiScene.isVisible());
        assertEquals(0, GameState.getState());
        assertEquals(-1, GameState.getRequestedState());
        // The HUD: milestone, distance, the stage's target, stage, money; no add-on rows at level 0.
        assertEquals("[100, Distance 0,  of 250, Stage 1, Money 0]", Game.texts().toString());
    }
}
