package com.dalrivia.phonelive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalrivia.phonelive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "youhui";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.3.8";
}
