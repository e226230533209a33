/*
 * Wraps LearningViewModel_HiltModules.KeyModule.provide in a Factory of Boolean and hands out one
 * shared factory object.
 */
package com.ralvavik.school.features.learning.presentation;

import dagger.internal.Factory;

public final class LearningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LearningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LearningViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create first reads it, and the JVM then builds
   * it only once.
   */
  private static final class InstanceHolder {
    private static final LearningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LearningViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
