/*
 * Exposes one permission name as a string constant, grouped under a nested permission class.
 */
package com.samsung.android.sdk.iap.lib;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.cardgame.permission.C2D_MESSAGE";
    }
}
