/*
 * Offers KeyModule.provide() as a Factory of Boolean, through one instance that is created lazily.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import dagger.internal.Factory;

public final class StudentExcuseListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentExcuseListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is set up on first access, so every create() call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentExcuseListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentExcuseListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentExcuseListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
