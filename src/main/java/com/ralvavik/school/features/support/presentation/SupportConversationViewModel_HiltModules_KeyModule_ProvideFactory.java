/*
 * Exposes KeyModule.provide as a Boolean factory backed by one shared instance. get() and the
 * static provide() both return what KeyModule.provide returns, which is true.
 */
package com.ralvavik.school.features.support.presentation;

import dagger.internal.Factory;

public final class SupportConversationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportConversationViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportConversationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder defers creating INSTANCE until create() first touches it, and JVM class
   * initialization makes that one-time creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final SupportConversationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportConversationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
