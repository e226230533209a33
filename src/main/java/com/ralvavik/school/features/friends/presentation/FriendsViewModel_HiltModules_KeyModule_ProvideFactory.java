/*
 * Exposes KeyModule.provide as a Factory of Boolean, so the container reads the FriendsViewModel
 * key-set entry through one shared factory object.
 */
package com.ralvavik.school.features.friends.presentation;

import dagger.internal.Factory;

public final class FriendsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FriendsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FriendsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates the shared instance once, when create first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final FriendsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FriendsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
