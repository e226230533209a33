/*
 * Hands Dagger the true marker that KeyModule contributes to Hilt's view-model key set, wrapped as
 * a Factory<Boolean>. The InstanceHolder class creates one shared instance the first time create()
 * reads it.
 */
package com.ralvavik.school.features.switchuser.presentation;

import dagger.internal.Factory;

public final class SwitchUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SwitchUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SwitchUserViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SwitchUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SwitchUserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
