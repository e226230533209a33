/*
 * Wraps KeyModule.provide() as a Factory<Boolean> whose get() always returns true. The single
 * instance returned by create() lives in a nested holder class, which the JVM initializes on the
 * first call to create(), so the instance is created lazily and thread-safely.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation;

import dagger.internal.Factory;

public final class UnpaidInstallmentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnpaidInstallmentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UnpaidInstallmentsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UnpaidInstallmentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnpaidInstallmentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
