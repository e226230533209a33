/*
 * Wraps ManagerWeeklyReportViewModel_HiltModules.KeyModule.provide, which always returns true, as
 * a Factory of Boolean. Since nothing varies, create hands out one shared instance, built only
 * when InstanceHolder is first loaded.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import dagger.internal.Factory;

public final class ManagerWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManagerWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManagerWeeklyReportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ManagerWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManagerWeeklyReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
