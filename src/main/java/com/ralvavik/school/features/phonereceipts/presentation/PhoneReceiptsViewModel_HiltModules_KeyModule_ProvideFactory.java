/*
 * Exposes KeyModule.provide's constant true as a Dagger Provider, with get boxing it to Boolean.
 * create always returns the one shared instance from InstanceHolder, which the JVM builds lazily
 * and thread-safely the first time the nested class is touched.
 */
package com.ralvavik.school.features.phonereceipts.presentation;

import dagger.internal.Provider;

public final class PhoneReceiptsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhoneReceiptsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhoneReceiptsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final PhoneReceiptsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhoneReceiptsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
