// Stand-in for the Unity engine's UnityPlayerActivity; the Unity engine is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
