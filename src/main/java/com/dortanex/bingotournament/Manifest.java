/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.dortanex.bingotournament;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dortanex.bingotournament.permission.C2D_MESSAGE";
	}
}
