package com.valnora.ngphone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";
}
