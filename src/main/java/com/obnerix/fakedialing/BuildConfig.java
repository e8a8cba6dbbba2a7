package com.obnerix.fakedialing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
