/*
 * Adapts KeyModule.provide() for SalaryAdjustmentViewModel to a Factory<Boolean>. get() delegates
 * through the static provide() to the module.
 */
package com.ralvavik.school.features.salaryadjustment.presentation;

import dagger.internal.Factory;

public final class SalaryAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalaryAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalaryAdjustmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when the holder is first loaded by create().
   */
  private static final class InstanceHolder {
    private static final SalaryAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalaryAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
