/*
 * Exposes the constant true from KeyModule as a Dagger factory, so the key-set entry for
 * DriverLiveTrackingViewModel can be supplied. create always returns one shared instance.
 */
package com.ralvavik.school.features.driverlivetracking.presentation;

import dagger.internal.Factory;

public final class DriverLiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriverLiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverLiveTrackingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the singleton until create is first called. It relies on the
   * JVM's thread-safe class initialisation.
   */
  private static final class InstanceHolder {
    private static final DriverLiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverLiveTrackingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
