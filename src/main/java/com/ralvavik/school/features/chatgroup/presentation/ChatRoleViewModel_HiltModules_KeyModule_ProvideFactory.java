/*
 * Wraps ChatRoleViewModel's KeyModule.provide() as a Dagger Factory of Boolean, with create()
 * returning one lazily built shared instance.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import dagger.internal.Factory;

public final class ChatRoleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result from provide() to satisfy Factory<Boolean>.
    return provide();
  }

  public static ChatRoleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatRoleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChatRoleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatRoleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
