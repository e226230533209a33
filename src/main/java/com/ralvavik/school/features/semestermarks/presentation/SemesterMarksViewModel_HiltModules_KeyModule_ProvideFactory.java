/*
 * Exposes KeyModule.provide's constant true as a Dagger Provider, with get boxing it to Boolean.
 * create always returns the one shared instance from InstanceHolder, which the JVM builds lazily
 * and thread-safely the first time the nested class is touched.
 */
package com.ralvavik.school.features.semestermarks.presentation;

import dagger.internal.Provider;

public final class SemesterMarksViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SemesterMarksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SemesterMarksViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final SemesterMarksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SemesterMarksViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
