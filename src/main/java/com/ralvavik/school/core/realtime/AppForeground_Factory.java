/*
 * Supplies AppForeground objects with no dependencies: get() builds a fresh one through
 * newInstance(), while create() always returns the same shared factory.
 */
package com.ralvavik.school.core.realtime;

import dagger.internal.Factory;

public final class AppForeground_Factory implements Factory<AppForeground> {
  @Override
  public AppForeground get() {
    return newInstance();
  }

  public static AppForeground_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppForeground newInstance() {
    return new AppForeground();
  }

  private static final class InstanceHolder {
    private static final AppForeground_Factory INSTANCE = new AppForeground_Factory();
  }
}
