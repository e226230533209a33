/*
 * Exposes the key-set marker from FeedEventsViewModel_HiltModules.KeyModule as a stateless
 * Factory<Boolean>, with one shared instance held lazily in InstanceHolder.
 */
package com.ralvavik.school.features.feed.presentation;

import dagger.internal.Factory;

public final class FeedEventsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeedEventsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class is initialized on first use, which gives a lazily created, once-only
    // instance without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeedEventsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FeedEventsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedEventsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
