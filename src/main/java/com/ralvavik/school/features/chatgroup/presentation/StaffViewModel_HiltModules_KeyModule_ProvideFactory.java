/*
 * Provider<Boolean> around KeyModule.provide for the staff key-set entry; get and the static
 * provide both return true, and create returns one shared instance.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import dagger.internal.Provider;

public final class StaffViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StaffViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StaffViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is initialized when this holder class is first loaded, which is the first create
   * call.
   */
  public static final class InstanceHolder {
    private static final StaffViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
