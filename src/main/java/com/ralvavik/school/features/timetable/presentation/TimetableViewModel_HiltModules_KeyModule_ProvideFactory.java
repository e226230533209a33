/*
 * Exposes KeyModule.provide() as a Factory<Boolean> whose get() always yields true. create()
 * returns one shared instance kept in a nested holder class, which the JVM initializes on the
 * first call to create(), so the instance is made lazily and thread-safely without locking.
 */
package com.ralvavik.school.features.timetable.presentation;

import dagger.internal.Factory;

public final class TimetableViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimetableViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimetableViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TimetableViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimetableViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
