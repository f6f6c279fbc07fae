package com.dortanex.loadingbar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
