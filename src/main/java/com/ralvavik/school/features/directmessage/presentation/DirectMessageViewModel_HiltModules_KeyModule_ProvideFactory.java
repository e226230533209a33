/*
 * Exposes KeyModule.provide as a Factory of Boolean. The factory holds no state, so create returns
 * one shared instance kept in a nested holder class.
 */
package com.ralvavik.school.features.directmessage.presentation;

import dagger.internal.Factory;

public final class DirectMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DirectMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Never allocates. Every caller gets the same instance, which works because the factory has no
    // fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DirectMessageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on the first read of INSTANCE, which the JVM does once and
   * under its own class-initialisation lock.
   */
  private static final class InstanceHolder {
    private static final DirectMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DirectMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
