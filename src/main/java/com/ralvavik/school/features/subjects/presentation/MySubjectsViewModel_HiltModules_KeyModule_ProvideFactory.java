/*
 * Presents KeyModule.provide as a Dagger Factory of Boolean. create hands out one shared instance
 * held in a nested class, which is built on first access, and get returns the boxed true value.
 */
package com.ralvavik.school.features.subjects.presentation;

import dagger.internal.Factory;

public final class MySubjectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MySubjectsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MySubjectsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MySubjectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MySubjectsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
