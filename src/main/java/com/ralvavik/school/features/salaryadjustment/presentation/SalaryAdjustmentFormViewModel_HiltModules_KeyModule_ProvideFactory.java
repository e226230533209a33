/*
 * Adapts KeyModule.provide() for SalaryAdjustmentFormViewModel to a Factory<Boolean>. get() goes
 * through the static provide() to the module method. create() always returns the single stateless
 * instance held in InstanceHolder.
 */
package com.ralvavik.school.features.salaryadjustment.presentation;

import dagger.internal.Factory;

public final class SalaryAdjustmentFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalaryAdjustmentFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalaryAdjustmentFormViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SalaryAdjustmentFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalaryAdjustmentFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
