/*
 * Static helpers for a Unity plugin that read device facts, screen density, launch-intent extras
 * and manifest meta-data, put the window into immersive mode and wrap Android logging. The helpers
 * that need an activity get Unity's current activity through the Unity3dUtils singleton, so that
 * activity must exist when they are called.
 */
package com.dortanex.unityplugins.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class AndroidUtils {


    private static final String TAG = "GamePoint";
    /**
     * Starts false, so HideNavigationPanel does nothing until a caller sets this to true.
     */
    public static boolean CanHideNavPanel = false;

    public static int GetDensityDpi() {
        DisplayMetrics dm = Unity3dUtils.getInstance().getActivity().getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void HideNavigationPanel(View decor) {

        // A null view or a cleared flag skips the call without logging anything.
        if (decor != null && CanHideNavPanel) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decor.invalidate();
                // Sticky immersive mode with HIDE_NAVIGATION and FULLSCREEN hides both system bars
                // and lets a swipe show them for a moment. The LAYOUT flags lay the content out as
                // if the bars were absent, so it does not shift when they reappear.
                final int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
                decor.setSystemUiVisibility(flag);
            }
        }
    }
    /**
     * These wrappers take the caller's tag, which hides the class TAG inside each method.
     */
    public static void LOGINFO(String TAG, String msg) {
        Log.i(TAG, msg);
    }

    public static void LOGVERBOSE(String TAG, String msg) {
        Log.v(TAG, msg);
    }

    public static void LOGWARN(String TAG, String msg) {
        Log.w(TAG, msg);
    }
    public static int GetSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String GetMANUFACTURE() {
        return Build.MANUFACTURER;
    }

    public static String GetMODEL() {
        return Build.MODEL;
    }

    /**
     * Returns an empty string, never null, when the intent has no extras or the key holds no
     * string value.
     */
    public static String GetExtrasByKey(String key) {
        String json = "";
        final Bundle extras = Unity3dUtils.getInstance().getActivity().getIntent().getExtras();
        if (extras != null) {
            String extra = extras.getString(key);
            if (extra != null) {
                json = extra;
                Log.e("GamePointNativeActivity", "Json data frome xtras :" + json);
            }
        }
        return json;
    }

    /**
     * Reads a string from the application's manifest meta-data. It returns null when the package
     * lookup fails, when the app declares no meta-data (the resulting NullPointerException is
     * caught), or when the key is absent.
     */
    public static String GetMetaData(String key, Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String value = bundle.getString(key);
            Log.v(TAG, "GetMetaData-key:" + key +" value " + value);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

    /**
     * Does the same lookup for an int. Bundle.getInt gives 0 for a missing or non-int key, so -1
     * comes back only when the package lookup fails or there is no meta-data bundle.
     */
    public static Integer GetMetData(String key, Context context) {

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            Integer value = bundle.getInt(key);
            Log.v(TAG, "GetMetaData-key:" + key +" value " + value);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return -1;
    }

}
