// Stand-in for the Unity engine's UnityPlayerActivity. The engine is not rebuilt here: this plain
// Activity only gives the launch gate a declared activity to start.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
