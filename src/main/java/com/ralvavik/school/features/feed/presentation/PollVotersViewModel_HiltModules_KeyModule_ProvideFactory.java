/*
 * Exposes PollVotersViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get
 * delegates to the static provide, and create always returns the same lazily built instance.
 */
package com.ralvavik.school.features.feed.presentation;

import dagger.internal.Factory;

public final class PollVotersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PollVotersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PollVotersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built only when create first loads this nested class.
   */
  private static final class InstanceHolder {
    private static final PollVotersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PollVotersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
