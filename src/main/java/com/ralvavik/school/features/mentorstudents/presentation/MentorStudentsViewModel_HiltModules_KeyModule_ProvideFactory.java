/*
 * Wraps KeyModule.provide as a Factory<Boolean> for the key-set entry. Because it has no
 * dependencies, a single shared instance is handed to every caller.
 */
package com.ralvavik.school.features.mentorstudents.presentation;

import dagger.internal.Factory;

public final class MentorStudentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MentorStudentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // INSTANCE lives in a holder class, so it is created lazily on the first create call and only
    // once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MentorStudentsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MentorStudentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MentorStudentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
