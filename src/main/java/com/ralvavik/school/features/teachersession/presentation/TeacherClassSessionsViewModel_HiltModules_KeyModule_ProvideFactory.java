/*
 * Turns KeyModule.provide() into a Factory of Boolean. get() boxes the constant that provide()
 * returns. create() gives back one stateless shared instance rather than allocating a new one.
 */
package com.ralvavik.school.features.teachersession.presentation;

import dagger.internal.Factory;

public final class TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherClassSessionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * This holder class makes the JVM create INSTANCE once, lazily and thread-safely, on the first
     * call to create().
     */
    private static final TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherClassSessionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
