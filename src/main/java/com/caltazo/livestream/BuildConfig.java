package com.caltazo.livestream;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
