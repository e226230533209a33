/*
 * Supplies the Boolean from SessionStudentsViewModel_HiltModules.KeyModule as a Dagger Provider.
 * Both get and the static provide return true through that module, and create returns the single
 * shared instance.
 */
package com.ralvavik.school.features.teachersession.presentation;

import dagger.internal.Provider;

public final class SessionStudentsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SessionStudentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SessionStudentsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java builds INSTANCE only when this holder class is first used, which happens on the first
   * create call.
   */
  public static final class InstanceHolder {
    private static final SessionStudentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SessionStudentsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
