/*
 * Supplies RealtimeEvents objects with no dependencies: get() builds a fresh one through
 * newInstance(), and create() returns a single factory held in a nested class.
 */
package com.ralvavik.school.core.realtime;

import dagger.internal.Factory;

public final class RealtimeEvents_Factory implements Factory<RealtimeEvents> {
  @Override
  public RealtimeEvents get() {
    return newInstance();
  }

  public static RealtimeEvents_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealtimeEvents newInstance() {
    return new RealtimeEvents();
  }

  private static final class InstanceHolder {
    private static final RealtimeEvents_Factory INSTANCE = new RealtimeEvents_Factory();
  }
}
