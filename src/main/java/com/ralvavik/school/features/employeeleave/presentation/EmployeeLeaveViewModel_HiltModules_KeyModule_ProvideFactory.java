/*
 * Exposes KeyModule.provide as a Factory of Boolean. create returns one shared instance, and get
 * boxes the true value that the static provide returns.
 */
package com.ralvavik.school.features.employeeleave.presentation;

import dagger.internal.Factory;

public final class EmployeeLeaveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmployeeLeaveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmployeeLeaveViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first touches it, and JVM
   * class initialization makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final EmployeeLeaveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmployeeLeaveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
