/*
 * Exposes the key module's flag as a Dagger Factory. It holds no state, so a single shared
 * instance serves every caller.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import dagger.internal.Factory;

public final class GroupRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder creates that instance lazily on first use, and JVM class initialization makes
    // this thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupRoomViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final GroupRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
