/*
 * Produces FeedEvents through its no-argument constructor. create() hands out one shared factory,
 * while every get() builds a new FeedEvents.
 */
package com.ralvavik.school.features.feed.data;

import dagger.internal.Factory;

public final class FeedEvents_Factory implements Factory<FeedEvents> {
  @Override
  public FeedEvents get() {
    return newInstance();
  }

  public static FeedEvents_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeedEvents newInstance() {
    return new FeedEvents();
  }

  /**
   * Initialized on the first create() call rather than when the outer class loads.
   */
  private static final class InstanceHolder {
    private static final FeedEvents_Factory INSTANCE = new FeedEvents_Factory();
  }
}
