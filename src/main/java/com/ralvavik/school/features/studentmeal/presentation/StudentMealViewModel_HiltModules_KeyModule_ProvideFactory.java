/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create always returns one shared
 * instance held in a nested class, and the JVM builds that instance on first access; get boxes the
 * true result.
 */
package com.ralvavik.school.features.studentmeal.presentation;

import dagger.internal.Factory;

public final class StudentMealViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentMealViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentMealViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentMealViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentMealViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
