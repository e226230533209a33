/*
 * Wraps KeyModule.provide() as a Factory of Boolean whose get() boxes the constant. Because the
 * factory holds no fields, create() always returns the same shared instance.
 */
package com.ralvavik.school.features.teacherplan.presentation;

import dagger.internal.Factory;

public final class TeacherPlanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeacherPlanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherPlanViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized by the JVM on first access to InstanceHolder, which gives a lazy, thread-safe
     * singleton without locking.
     */
    private static final TeacherPlanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherPlanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
