/*
 * Supplies the constant true that marks BusAssignmentViewModel's key in Hilt's key set, through
 * one shared factory instance.
 */
package com.ralvavik.school.features.busassignment.presentation;

import dagger.internal.Factory;

public final class BusAssignmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BusAssignmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BusAssignmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder only when create() first reads INSTANCE, which gives a lazy,
   * thread-safe single instance without locking.
   */
  private static final class InstanceHolder {
    private static final BusAssignmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusAssignmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
