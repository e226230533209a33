/*
 * Exposes KeyModule.provide() as a Factory<Boolean>, and create() returns one shared instance.
 */
package com.ralvavik.school.features.examschedule.presentation;

import dagger.internal.Factory;

public final class ExamScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExamScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExamScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This is the holder idiom: INSTANCE is built when create() first touches this nested class, and
   * JVM class initialization makes that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final ExamScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExamScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
