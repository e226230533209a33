/*
 * Presents KeyModule.provide() as a Factory of Boolean, sharing a single instance that is created
 * lazily.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import dagger.internal.Factory;

public final class StudentExcuseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentExcuseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initialises InstanceHolder on first use, so each create() call yields the same
    // object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentExcuseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentExcuseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentExcuseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
