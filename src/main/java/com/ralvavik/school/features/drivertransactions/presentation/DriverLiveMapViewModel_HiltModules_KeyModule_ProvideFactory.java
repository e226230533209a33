package com.ralvavik.school.features.drivertransactions.presentation;

import dagger.internal.Provider;

public final class DriverLiveMapViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // Boxes the constant true from KeyModule.
    return provide();
  }

  public static DriverLiveMapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance; the holder class delays creating it until first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverLiveMapViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final DriverLiveMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverLiveMapViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
