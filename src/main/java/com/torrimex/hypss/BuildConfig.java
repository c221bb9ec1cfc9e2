package com.torrimex.hypss;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.torrimex.hypss";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 13908;
  public static final String VERSION_NAME = "1.1.8.1";
}
