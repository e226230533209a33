/*
 * Exposes the key module's flag as a Dagger Factory. It holds no state, so a single shared
 * instance serves every caller.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import dagger.internal.Factory;

public final class GroupInboxViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupInboxViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder creates that instance lazily on first use, and JVM class initialization makes
    // this thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupInboxViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final GroupInboxViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupInboxViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
