/*
 * Adapts KeyModule.provide into a Dagger Factory of Boolean. create returns a single shared
 * instance held in a nested class, which is built on first access, and get boxes the true result.
 */
package com.ralvavik.school.features.subjects.presentation;

import dagger.internal.Factory;

public final class MyScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyScheduleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MyScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
