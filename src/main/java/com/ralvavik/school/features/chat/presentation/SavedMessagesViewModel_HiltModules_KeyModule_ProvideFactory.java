/*
 * Serves the constant true from KeyModule.provide as a Factory<Boolean>, using one shared instance
 * because the factory holds no state.
 */
package com.ralvavik.school.features.chat.presentation;

import dagger.internal.Factory;

public final class SavedMessagesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SavedMessagesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single held instance instead of allocating a new factory on each call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SavedMessagesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, so the instance is made lazily and
   * only once, under the JVM's class-initialization lock.
   */
  private static final class InstanceHolder {
    private static final SavedMessagesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SavedMessagesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
