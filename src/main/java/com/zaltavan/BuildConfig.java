package com.zaltavan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
