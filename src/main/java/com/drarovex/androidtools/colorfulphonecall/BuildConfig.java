package com.drarovex.androidtools.colorfulphonecall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drarovex.androidtools.colorfulphonecall";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "10.9";
  public static final int VERSION_CODE = 109;
}
