/*
 * Exposes KeyModule.provide, the constant true, through a Dagger factory. create always returns
 * the single INSTANCE from a nested holder, built on first access and reused for every later call.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation;

import dagger.internal.Factory;

public final class TeacherAttendanceMapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeacherAttendanceMapViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherAttendanceMapViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class loading of this holder gives lazy, one-time creation of the shared factory.
   */
  private static final class InstanceHolder {
    private static final TeacherAttendanceMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherAttendanceMapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
