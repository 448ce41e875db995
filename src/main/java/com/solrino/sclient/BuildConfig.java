package com.solrino.sclient;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
