/*
 * Hands out KeyModule's constant as a boxed Boolean through a single factory instance shared by
 * every caller of create().
 */
package com.ralvavik.school.features.classchat.presentation;

import dagger.internal.Factory;

public final class ClassChatSubjectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassChatSubjectsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassChatSubjectsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created lazily on the first create() call; JVM class initialization makes it a thread-safe
   * singleton.
   */
  private static final class InstanceHolder {
    private static final ClassChatSubjectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassChatSubjectsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
