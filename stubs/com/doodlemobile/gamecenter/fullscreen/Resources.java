/*
 * Part of the stand-in for the game-center ad platform (see Platform): its two listeners.
 */
package com.doodlemobile.gamecenter.fullscreen;

public class Resources {

	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}

	public interface GetServerTimeListener {
		void onServerTimeRecived(long servertime);
	}
}
