/*
 * Wraps ModerationViewModel_HiltModules.KeyModule.provide() as a stateless Factory<Boolean>.
 * create() always returns the one instance held in InstanceHolder.
 */
package com.ralvavik.school.features.feed.presentation;

import dagger.internal.Factory;

public final class ModerationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModerationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModerationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The instance is held in a nested class so it is made only when create() first touches
     * InstanceHolder.
     */
    private static final ModerationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModerationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
