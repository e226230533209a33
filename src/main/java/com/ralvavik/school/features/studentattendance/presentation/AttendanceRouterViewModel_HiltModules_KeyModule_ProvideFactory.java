/*
 * Dagger factory for the AttendanceRouterViewModel key-set entry. Every path ends in
 * KeyModule.provide(), which returns true.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import dagger.internal.Factory;

public final class AttendanceRouterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AttendanceRouterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AttendanceRouterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder idiom: the JVM creates INSTANCE once, thread-safely, when create() first touches
   * this class.
   */
  private static final class InstanceHolder {
    private static final AttendanceRouterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AttendanceRouterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
