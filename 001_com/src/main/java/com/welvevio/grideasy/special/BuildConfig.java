package com.welvevio.grideasy.special;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvevio.grideasy.special";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "3.8.11.1";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
