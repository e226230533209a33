/*
 * Wraps KeyModule.provide as a stateless Dagger factory, so the key-set entry for
 * DriversViewModel, which is always true, can be supplied.
 */
package com.ralvavik.school.features.drivers.presentation;

import dagger.internal.Factory;

public final class DriversViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriversViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same lazily created instance on every call, because the factory has no fields
    // that could differ.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriversViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DriversViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriversViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
