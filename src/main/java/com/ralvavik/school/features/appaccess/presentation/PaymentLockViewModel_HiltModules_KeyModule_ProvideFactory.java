/*
 * Exposes KeyModule's constant true as a Dagger Factory. One stateless shared instance is used.
 */
package com.ralvavik.school.features.appaccess.presentation;

import dagger.internal.Factory;

public final class PaymentLockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the lazily created singleton. The holder class is initialized on first access, which
   * the JVM does thread-safely.
   */
  public static PaymentLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentLockViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PaymentLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentLockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
