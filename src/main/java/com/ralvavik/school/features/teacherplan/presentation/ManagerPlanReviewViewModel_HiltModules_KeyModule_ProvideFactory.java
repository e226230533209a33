/*
 * Exposes KeyModule.provide() as a Factory of Boolean. get() boxes the constant returned by
 * provide(). create() hands back one shared instance, since the factory has no state.
 */
package com.ralvavik.school.features.teacherplan.presentation;

import dagger.internal.Factory;

public final class ManagerPlanReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManagerPlanReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManagerPlanReviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * This holder class lets the JVM build INSTANCE lazily and thread-safely on the first call to
     * create().
     */
    private static final ManagerPlanReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManagerPlanReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
