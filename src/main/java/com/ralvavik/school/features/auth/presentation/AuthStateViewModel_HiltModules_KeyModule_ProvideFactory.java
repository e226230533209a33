/*
 * Exposes KeyModule.provide as a Dagger Factory so the key-set entry for AuthStateViewModel can be
 * resolved. Both get and provide delegate to that static method, which returns true.
 */
package com.ralvavik.school.features.auth.presentation;

import dagger.internal.Factory;

public final class AuthStateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthStateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthStateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the one shared factory until create is first called, and
   * relies on JVM class initialization to run that setup exactly once.
   */
  private static final class InstanceHolder {
    private static final AuthStateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthStateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
