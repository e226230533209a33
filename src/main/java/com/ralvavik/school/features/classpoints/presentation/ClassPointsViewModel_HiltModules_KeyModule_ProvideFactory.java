/*
 * Dagger provider for the KeyModule value. get() and the static provide() both forward to
 * ClassPointsViewModel_HiltModules.KeyModule.provide, so they always yield true.
 */
package com.ralvavik.school.features.classpoints.presentation;

import dagger.internal.Provider;

public final class ClassPointsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassPointsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassPointsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built once, on the first create() call, under JVM
   * class-initialization locking.
   */
  public static final class InstanceHolder {
    private static final ClassPointsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassPointsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
