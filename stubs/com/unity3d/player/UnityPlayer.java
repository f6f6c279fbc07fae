/*
 * Stand-in for Unity's player (not the engine): Unity is not rebuilt here. It is the view that the
 * game's activity shows, it sets currentActivity when it is created, and UnitySendMessage logs each
 * message under the tag "Unity" so that what the game would receive can be read.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "#" + method + ": " + message);
    }
}
