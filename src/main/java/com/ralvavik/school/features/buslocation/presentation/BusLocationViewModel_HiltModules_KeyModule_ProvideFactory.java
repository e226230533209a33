/*
 * Exposes KeyModule's constant true for BusLocationViewModel as a Factory, and create() always
 * hands out the same factory object.
 */
package com.ralvavik.school.features.buslocation.presentation;

import dagger.internal.Factory;

public final class BusLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true returned by provide() to satisfy Factory<Boolean>.
    return provide();
  }

  public static BusLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BusLocationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BusLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusLocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
