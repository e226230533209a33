/*
 * Exposes KeyModule's marker as a Factory<Boolean>, with create() returning one shared instance
 * from a lazily initialized holder.
 */
package com.ralvavik.school.features.sessionattendance.presentation;

import dagger.internal.Factory;

public final class PendingSyncViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true from the module method.
    return provide();
  }

  public static PendingSyncViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PendingSyncViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access to INSTANCE, with class-loading rules making this thread-safe.
   */
  private static final class InstanceHolder {
    private static final PendingSyncViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PendingSyncViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
