package com.brivezo.wingsuit;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The engine's activity: its view is the whole content, and it follows the activity's life.
 */
public class UnityPlayerActivityNew extends Activity {

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One engine view per activity, filling the whole content.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Focus goes to the engine view so that it gets key input.
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onDestroy() {
		mUnityPlayer.quit();
		super.onDestroy();
	}
}
