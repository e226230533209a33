/*
 * Exposes KeyModule.provide as a Factory<Boolean> for the key-set entry; having no dependencies,
 * it is one shared instance.
 */
package com.ralvavik.school.features.mysalary.presentation;

import dagger.internal.Factory;

public final class MySalaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MySalaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on the first create call, so INSTANCE is created lazily and once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MySalaryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MySalaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MySalaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
