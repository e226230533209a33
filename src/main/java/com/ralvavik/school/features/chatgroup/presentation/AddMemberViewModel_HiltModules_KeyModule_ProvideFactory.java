/*
 * Lets Dagger obtain KeyModule's boolean for AddMemberViewModel through the Factory interface;
 * both get() and provide() delegate to the module's static provide(), and get() boxes the result.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import dagger.internal.Factory;

public final class AddMemberViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddMemberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddMemberViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily creates the single factory returned by create().
   */
  private static final class InstanceHolder {
    private static final AddMemberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddMemberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
