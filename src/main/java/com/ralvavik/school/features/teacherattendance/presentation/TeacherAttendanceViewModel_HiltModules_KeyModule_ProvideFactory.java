/*
 * Wraps KeyModule.provide, which returns the constant true, as a Dagger factory. create hands back
 * one shared instance from a nested holder class, which the JVM initialises on first use.
 */
package com.ralvavik.school.features.teacherattendance.presentation;

import dagger.internal.Factory;

public final class TeacherAttendanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeacherAttendanceViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherAttendanceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building INSTANCE until create first touches it, with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final TeacherAttendanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherAttendanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
