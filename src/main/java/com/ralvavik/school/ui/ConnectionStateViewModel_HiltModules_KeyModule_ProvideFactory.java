/*
 * Exposes KeyModule's constant true as a Boolean. create() hands back one shared factory, and
 * get() delegates to the static provide().
 */
package com.ralvavik.school.ui;

import dagger.internal.Factory;

public final class ConnectionStateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConnectionStateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConnectionStateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the shared instance until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final ConnectionStateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectionStateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
