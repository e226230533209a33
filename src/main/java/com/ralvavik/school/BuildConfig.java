package com.ralvavik.school;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "direct";

  public static final boolean DIRECT = true;

  public static final String APPLICATION_ID = "com.avraz.ralvavik_school";

  public static final String VERSION_NAME = "2.3.63";

  public static final int VERSION_CODE = 112;

  public static final boolean TEST_API = false;

  public BuildConfig() {
  }
}
