/*
 * Exposes KeyModule.provide as a Boolean factory for the key-set entry. The factory has no state,
 * so create returns one shared instance held in a nested holder class, which the JVM initialises
 * on first use.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation;

import dagger.internal.Factory;

public final class TeacherClassSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide into a Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static TeacherClassSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherClassSummaryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TeacherClassSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherClassSummaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
