/*
 * Wraps SavedPostsViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get
 * calls the static provide, and create hands back one shared instance rather than a new one.
 */
package com.ralvavik.school.features.feed.presentation;

import dagger.internal.Factory;

public final class SavedPostsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SavedPostsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SavedPostsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating the instance until create first runs.
   */
  private static final class InstanceHolder {
    private static final SavedPostsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SavedPostsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
