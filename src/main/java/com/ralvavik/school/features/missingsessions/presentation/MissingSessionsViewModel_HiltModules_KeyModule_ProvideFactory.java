/*
 * Exposes MissingSessionsViewModel's KeyModule flag, always true, through one shared Provider;
 * create returns that single instance, and get boxes the value the static provide returns.
 */
package com.ralvavik.school.features.missingsessions.presentation;

import dagger.internal.Provider;

public final class MissingSessionsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MissingSessionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MissingSessionsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM builds this once, when create first touches InstanceHolder.
     */
    private static final MissingSessionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MissingSessionsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
