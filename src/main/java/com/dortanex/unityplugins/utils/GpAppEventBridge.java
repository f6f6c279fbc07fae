/*
 * An eagerly created singleton that exposes lifecycle hooks for the activity and the application.
 * Every hook has an empty body, so calling any of them does nothing.
 */
package com.dortanex.unityplugins.utils;

import android.content.Context;

import com.dortanex.unityplugins.GamePointActivity;

public class GpAppEventBridge {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static GpAppEventBridge ourInstance = new GpAppEventBridge();
    public static GpAppEventBridge getInstance() {
        return ourInstance;
    }
    private GpAppEventBridge() {
    }

    public void GamePointActivityOnCreate(GamePointActivity gamePointActivity) {

    }
    public void GamePointActivityOnPause(GamePointActivity gamePointActivity) {


    }
    public void GamePointActivityOnResume(GamePointActivity gamePointActivity) {

    }

    public void GamePointActivityOnStop(GamePointActivity gamePointActivity) {

    }

    public void GamePointActivityOnDestroy() {

    }

    public void ApplicationCreated(Context appContext) {
    }
}
