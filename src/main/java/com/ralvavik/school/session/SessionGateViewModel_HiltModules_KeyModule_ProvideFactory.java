/*
 * Exposes SessionGateViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean, so
 * the key-set entry can be requested like any other binding.
 */
package com.ralvavik.school.session;

import dagger.internal.Factory;

public final class SessionGateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide() is autoboxed to Boolean here.
    return provide();
  }

  public static SessionGateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SessionGateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SessionGateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SessionGateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
