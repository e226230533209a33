/*
 * Provider for the student evaluation ViewModel's key flag; get boxes the result of provide, which
 * comes from KeyModule.provide and is always true.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

import dagger.internal.Provider;

public final class StudentEvaluationViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one instance held by InstanceHolder, built when that holder class is first
   * initialized, so repeated calls share it and need no synchronization.
   */
  public static StudentEvaluationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentEvaluationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final StudentEvaluationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentEvaluationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
