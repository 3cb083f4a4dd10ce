package org.vv.menu.all;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.vv.menu.all";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "3.00";
  public static final int DELAY_HOURS = 100;
  public static final String RELEASE_TIME = "2021-12-10 08:33:54";
}
