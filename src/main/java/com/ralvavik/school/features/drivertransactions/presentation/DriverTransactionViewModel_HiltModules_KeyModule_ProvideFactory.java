/*
 * Wraps KeyModule.provide as a Factory of Boolean, which always yields true for
 * DriverTransactionViewModel's key-set entry.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import dagger.internal.Factory;

public final class DriverTransactionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriverTransactionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverTransactionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single shared instance on the first create call, and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final DriverTransactionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverTransactionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
