/*
 * Wraps KeyModule.provide as a stateless Dagger provider. create hands back one shared instance
 * held in InstanceHolder, and get boxes the true result as a Boolean.
 */
package com.ralvavik.school.features.calls.presentation;

import dagger.internal.Provider;

public final class CallsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CallsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CallsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE only on first access to this holder, which gives one-time, lazy setup
   * without locking.
   */
  public static final class InstanceHolder {
    private static final CallsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CallsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
