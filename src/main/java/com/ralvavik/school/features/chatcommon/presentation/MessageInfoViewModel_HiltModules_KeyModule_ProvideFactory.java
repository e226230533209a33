/*
 * Supplies KeyModule's boolean to Dagger as a Boolean: get() and the static provide() both forward
 * to KeyModule.provide(), and create() hands out one shared factory.
 */
package com.ralvavik.school.features.chatcommon.presentation;

import dagger.internal.Factory;

public final class MessageInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessageInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageInfoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: the JVM initializes INSTANCE once, on the first create() call, with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final MessageInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
