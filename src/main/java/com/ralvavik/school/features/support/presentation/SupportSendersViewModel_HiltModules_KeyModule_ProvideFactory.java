/*
 * Wraps KeyModule.provide in a Boolean factory, and create() always returns the single lazily
 * built instance held by InstanceHolder.
 */
package com.ralvavik.school.features.support.presentation;

import dagger.internal.Factory;

public final class SupportSendersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide() is autoboxed here to satisfy Factory<Boolean>.
    return provide();
  }

  public static SupportSendersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportSendersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SupportSendersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportSendersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
