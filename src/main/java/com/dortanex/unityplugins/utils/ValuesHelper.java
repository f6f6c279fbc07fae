/*
 * A lazily created singleton that stores the context given to Init and returns it from
 * getApplicationContext. The getter returns null until Init runs, and the meta-data step Init
 * calls only writes a log line.
 */
package com.dortanex.unityplugins.utils;

import android.content.Context;
import android.util.Log;

public class ValuesHelper {


    public static final String TAG = "GamePoint";

    private static ValuesHelper instance;
    private Context applicationContext;

    private void initFieldValueFromMetaData(Context context) {

        Log.v(TAG, "ValuesHelper:initFieldValueFromMetaData");
    }


    public static ValuesHelper instance() {

        if (instance == null) {
            synchronized(ValuesHelper.class) {
                if (instance == null) {
                    instance = new ValuesHelper();
                }
            }
        }

        return instance;
    }

    public void Init(Context context) {
        initFieldValueFromMetaData(context);
        applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

}
