/*
 * Wraps KeyModule.provide, the constant true, as a Dagger factory. create returns one instance
 * kept in a nested holder class, so the same factory serves every caller.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

import dagger.internal.Factory;

public final class TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherClassSessionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, the first time create reads the holder.
   */
  private static final class InstanceHolder {
    private static final TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
