// Stand-in for the game-box library's host type, which the app's activity implements.
package com.solbelor.gamebox;

public interface GameBoxHost {
}
