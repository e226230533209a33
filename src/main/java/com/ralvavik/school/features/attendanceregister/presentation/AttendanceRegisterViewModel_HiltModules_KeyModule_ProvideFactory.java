/*
 * Wraps KeyModule's constant true in a Dagger Factory. One shared stateless instance serves all
 * callers.
 */
package com.ralvavik.school.features.attendanceregister.presentation;

import dagger.internal.Factory;

public final class AttendanceRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single instance held by InstanceHolder. That instance is created on first access
   * through thread-safe JVM class initialization.
   */
  public static AttendanceRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AttendanceRegisterViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AttendanceRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AttendanceRegisterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
