package com.ixtatra.meimeng;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
