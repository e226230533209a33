/*
 * Dagger factory for the TeacherStudentsAttendanceViewModel key-set entry. It holds no state and
 * delegates to KeyModule.provide(), which returns true.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import dagger.internal.Factory;

public final class TeacherStudentsAttendanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Always returns the one instance from InstanceHolder, which the JVM creates on first access.
   */
  public static TeacherStudentsAttendanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherStudentsAttendanceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TeacherStudentsAttendanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherStudentsAttendanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
