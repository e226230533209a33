/*
 * Wraps KeyModule.provide as a Factory of Boolean. With no state to hold, create returns a single
 * instance from a lazily initialised holder class.
 */
package com.ralvavik.school.features.directmessage.presentation;

import dagger.internal.Factory;

public final class DmInboxViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DmInboxViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Never allocates. All callers share the one holder instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DmInboxViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on the first read of INSTANCE, which the JVM performs once even when threads race.
     */
    private static final DmInboxViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DmInboxViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
