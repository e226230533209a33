/*
 * Exposes KeyModule's marker value as a Dagger Provider. create hands out one shared instance, and
 * both get and the static provide delegate to KeyModule.provide.
 */
package com.ralvavik.school.features.common.presentation;

import dagger.internal.Provider;

public final class StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder class is first initialized, on the first create call, and
   * class initialization guarantees it is built only once.
   */
  public static final class InstanceHolder {
    private static final StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
