/*
 * Wraps KeyModule.provide as a Provider<Boolean>, so get and the static provide both yield true,
 * while create returns one shared instance taken from InstanceHolder.
 */
package com.ralvavik.school.features.chatbroadcast.presentation;

import dagger.internal.Provider;

public final class BroadcastComposerViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BroadcastComposerViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BroadcastComposerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder class, so INSTANCE is built on first access, which is the first create call.
   */
  public static final class InstanceHolder {
    private static final BroadcastComposerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BroadcastComposerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
