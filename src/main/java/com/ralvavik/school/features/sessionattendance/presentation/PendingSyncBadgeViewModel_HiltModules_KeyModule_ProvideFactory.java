/*
 * Exposes KeyModule's marker value as a Factory<Boolean>. create() always returns one shared
 * instance held in a lazily loaded holder class.
 */
package com.ralvavik.school.features.sessionattendance.presentation;

import dagger.internal.Factory;

public final class PendingSyncBadgeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true returned by the module method.
    return provide();
  }

  public static PendingSyncBadgeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PendingSyncBadgeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access to INSTANCE, which the JVM makes thread-safe.
   */
  private static final class InstanceHolder {
    private static final PendingSyncBadgeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PendingSyncBadgeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
