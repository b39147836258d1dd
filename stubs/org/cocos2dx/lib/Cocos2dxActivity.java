/*
 * Stand-in for the Cocos2d-x engine's activity (the engine itself is not part of this project).
 * It gives the game shell what it builds on: a FrameLayout as content view, a static context
 * and the onCreating hook. It renders nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	protected FrameLayout framelayout;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		onCreating(savedInstanceState);
		// Only an empty FrameLayout is created here, whereas Cocos2d-x also adds its GLSurfaceView
		// for rendering.
		framelayout = new FrameLayout(this);
		setContentView(framelayout);
	}

	protected void onCreating(Bundle savedInstanceState) {
	}
}
