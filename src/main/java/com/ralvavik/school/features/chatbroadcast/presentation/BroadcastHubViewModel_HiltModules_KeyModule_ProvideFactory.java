/*
 * Provider<Boolean> for the hub key-set entry; get and the static provide both forward to
 * KeyModule.provide and return true, and create always hands back the single InstanceHolder
 * instance.
 */
package com.ralvavik.school.features.chatbroadcast.presentation;

import dagger.internal.Provider;

public final class BroadcastHubViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BroadcastHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BroadcastHubViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first touched.
     */
    private static final BroadcastHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BroadcastHubViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
