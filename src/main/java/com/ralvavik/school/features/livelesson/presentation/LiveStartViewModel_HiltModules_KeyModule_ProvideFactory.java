/*
 * Passes LiveStartViewModel's KeyModule flag, always true, through one shared Provider; create
 * returns that single instance, and get boxes what the static provide returns.
 */
package com.ralvavik.school.features.livelesson.presentation;

import dagger.internal.Provider;

public final class LiveStartViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveStartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveStartViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM builds this once, when create first touches InstanceHolder.
     */
    private static final LiveStartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveStartViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
