/*
 * Exposes KeyModule's constant as a boxed Boolean through one shared, stateless factory.
 */
package com.ralvavik.school.features.classchat.presentation;

import dagger.internal.Factory;

public final class ClassChatRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassChatRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassChatRoomViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when create() first loads this holder class, and JVM class initialization
   * guarantees that happens only once.
   */
  private static final class InstanceHolder {
    private static final ClassChatRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassChatRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
