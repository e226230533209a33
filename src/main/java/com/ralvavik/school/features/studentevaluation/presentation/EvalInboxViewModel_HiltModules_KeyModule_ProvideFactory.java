/*
 * Provider for the inbox ViewModel's key flag: get boxes the boolean from provide, which delegates
 * to KeyModule.provide and so yields true.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

import dagger.internal.Provider;

public final class EvalInboxViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EvalInboxViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized only when create first reads it, so every call returns the
    // same factory, built once, without locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EvalInboxViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final EvalInboxViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EvalInboxViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
