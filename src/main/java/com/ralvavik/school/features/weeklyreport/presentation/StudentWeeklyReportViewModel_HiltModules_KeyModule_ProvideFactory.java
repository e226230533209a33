/*
 * Turns StudentWeeklyReportViewModel_HiltModules.KeyModule.provide, which always returns true,
 * into a Factory of Boolean. With no fields to vary, create returns a single shared instance that
 * InstanceHolder builds on first use.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import dagger.internal.Factory;

public final class StudentWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentWeeklyReportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
