/*
 * Wraps KeyModule.provide() as a Factory of Boolean, with one shared instance that is created
 * lazily.
 */
package com.ralvavik.school.features.studentcontacts.presentation;

import dagger.internal.Factory;

public final class StudentContactsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentContactsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initialises InstanceHolder on first access, so every create() call returns the same
    // object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentContactsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StudentContactsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentContactsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
