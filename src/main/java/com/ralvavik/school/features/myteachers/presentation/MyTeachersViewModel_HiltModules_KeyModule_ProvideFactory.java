/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. Both get() and the static provide() delegate
 * to it, and create() returns one shared instance.
 */
package com.ralvavik.school.features.myteachers.presentation;

import dagger.internal.Factory;

public final class MyTeachersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyTeachersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyTeachersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first call to create(), so the instance is built once
   * without explicit locking.
   */
  private static final class InstanceHolder {
    private static final MyTeachersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyTeachersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
