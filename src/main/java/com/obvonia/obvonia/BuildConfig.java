package com.obvonia.obvonia;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.obvonia.obvonia";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 11100;
    public static final String VERSION_NAME = "111.0";
}
