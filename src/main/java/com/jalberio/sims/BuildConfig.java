package com.jalberio.sims;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalberio.sims";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kh";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "0.2.1-kh";
  // Fields from build type: release
  public static final String COUNTRY = "kh";
  public static final String SERVER_URL = "https://sims-server.example:8086";
}
