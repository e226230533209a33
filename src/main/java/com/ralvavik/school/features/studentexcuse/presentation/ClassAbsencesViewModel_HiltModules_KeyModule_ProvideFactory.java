/*
 * Exposes KeyModule.provide() as a Factory of Boolean, backed by one instance that is created
 * lazily.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import dagger.internal.Factory;

public final class ClassAbsencesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassAbsencesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialised on first use, so every caller gets the same factory object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassAbsencesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ClassAbsencesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassAbsencesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
