/*
 * Wraps KeyModule.provide as a Boolean factory for the key-set entry. The factory has no state, so
 * create always returns the single instance held by the nested holder class. That instance is
 * built lazily on first access.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation;

import dagger.internal.Factory;

public final class TeacherLateAttendanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // provide returns a primitive true, which is autoboxed here to fit Factory<Boolean>.
    return provide();
  }

  public static TeacherLateAttendanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherLateAttendanceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TeacherLateAttendanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherLateAttendanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
