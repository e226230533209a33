/*
 * Provides two holders for MentorReportsViewModel that cannot be instantiated: BindsModule
 * declares binding it as a ViewModel, and KeyModule.provide always returns true.
 */
package com.ralvavik.school.features.mentorreports.presentation;

import androidx.lifecycle.ViewModel;

public final class MentorReportsViewModel_HiltModules {
  private MentorReportsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MentorReportsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
