package com.ixnonix;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
