/*
 * Wraps KeyModule.provide as a Factory of Boolean, which always yields true for
 * EmployeeDirectoryViewModel's key-set entry.
 */
package com.ralvavik.school.features.employeedirectory.presentation;

import dagger.internal.Factory;

public final class EmployeeDirectoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmployeeDirectoryViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmployeeDirectoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single shared instance on the first create call, and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final EmployeeDirectoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmployeeDirectoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
