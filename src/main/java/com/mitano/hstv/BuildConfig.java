package com.mitano.hstv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
