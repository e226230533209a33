/*
 * Dagger factory for the StudentAttendanceViewModel key-set entry: get() boxes the result of
 * KeyModule.provide(), which is always true.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import dagger.internal.Factory;

public final class StudentAttendanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single instance held by InstanceHolder. The factory has no state, so one object
   * serves all callers.
   */
  public static StudentAttendanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentAttendanceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentAttendanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentAttendanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
