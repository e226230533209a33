/*
 * Wraps KeyModule.provide as a Factory of Boolean, which always yields true for
 * DriverGpsReportViewModel's key-set entry.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import dagger.internal.Factory;

public final class DriverGpsReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriverGpsReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverGpsReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single shared instance on the first create call, and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final DriverGpsReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverGpsReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
