/*
 * Exposes KeyModule.provide as a factory of Boolean. get() boxes the result of the static provide,
 * which delegates to ProfileDetailsViewModel_HiltModules.KeyModule.provide.
 */
package com.ralvavik.school.features.profiledetails.presentation;

import dagger.internal.Factory;

public final class ProfileDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so a single instance, created when the holder class is first
    // used, is shared by every create() call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ProfileDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
