/*
 * Exposes StoriesViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get
 * delegates to the static provide, and create returns a single shared instance.
 */
package com.ralvavik.school.features.feed.presentation;

import dagger.internal.Factory;

public final class StoriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoriesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded, and the instance built, only on the first call to create.
   */
  private static final class InstanceHolder {
    private static final StoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
