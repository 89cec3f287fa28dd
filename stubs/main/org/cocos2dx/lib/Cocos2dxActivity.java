package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity, which is not built here: a plain Activity, so
 * that CutFruit3 runs without the engine.
 */
public class Cocos2dxActivity extends Activity {
}
