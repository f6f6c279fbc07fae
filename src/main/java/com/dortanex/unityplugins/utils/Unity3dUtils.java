/*
 * Reaches Unity's player class by reflection and caches three things in a lazily created
 * singleton: the class, its static currentActivity field and its static UnitySendMessage method.
 * getActivity reads that field on every call, so it returns whichever activity Unity holds at that
 * moment. UnitySendMessage forwards a game-object name, a method name and a string argument to the
 * engine. If a lookup fails, its handle stays null and the methods that use it log instead of
 * acting.
 */
package com.dortanex.unityplugins.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity3dUtils {
    private static final String TAG = "GamePoint";

    private Class<?> _unityPlayerClass;
    private Field _unityPlayerActivityField;
    private Method _unitySendMessageMethod;

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile Unity3dUtils instance = null;

    private Context gamePointActivityContext;

    public Context getGamePointActivityContext() {
        return gamePointActivityContext;
    }

    private Unity3dUtils() {
        try {
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
            _unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        // The base context is captured once at construction, so the first getInstance call needs
        // Unity's current activity to be set already.
        gamePointActivityContext = getActivity().getBaseContext();

    }

    public static Unity3dUtils getInstance() {
        if (instance == null) {
            synchronized(Unity3dUtils.class) {
                if (instance == null) {
                    instance = new Unity3dUtils();
                }
            }
        }
        return instance;
    }

    public Activity getActivity() {
        if (_unityPlayerActivityField != null) {
            try {
                // currentActivity is static, so the object passed to get is ignored.
                Activity activity = (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
                if (activity == null)
                {
                    Log.e(TAG, "Something has gone terribly wrong. use Unity3dUtils.getActivity() after GamePointActivity Create");
                }
                return activity;
            } catch (Exception e) {
                Log.e(TAG, "error getting currentActivity: " + e.getMessage());
            }
        } else {
            Log.e(TAG, "use Unity3dUtils.getActivity() after GamePointActivity Create");
        }
        return null;
    }

    public void UnitySendMessage(String go, String m, String p)
    {
        // A null payload is sent as an empty string.
        if (p == null )
        {
            p = "";
        }
        if (_unitySendMessageMethod != null)
        {
            try {
                // The receiver is null because UnitySendMessage is static.
                _unitySendMessageMethod.invoke(null, go, m, p);
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
            }
        }
        else
        {
            Log.e(TAG, "UnitySendMessage: " + go + ", "+ m + ", " + p);
        }
    }
}
