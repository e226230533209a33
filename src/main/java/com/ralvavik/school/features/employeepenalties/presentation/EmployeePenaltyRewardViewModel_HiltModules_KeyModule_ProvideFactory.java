/*
 * Exposes KeyModule.provide as a Factory of Boolean. create always hands back the single holder
 * instance, and get boxes the true value from the static provide.
 */
package com.ralvavik.school.features.employeepenalties.presentation;

import dagger.internal.Factory;

public final class EmployeePenaltyRewardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmployeePenaltyRewardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmployeePenaltyRewardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating the instance until create is first called, and class
   * initialization guarantees it is created only once.
   */
  private static final class InstanceHolder {
    private static final EmployeePenaltyRewardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmployeePenaltyRewardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
