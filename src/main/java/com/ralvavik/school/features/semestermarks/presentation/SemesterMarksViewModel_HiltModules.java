/*
 * Groups the two Hilt modules for SemesterMarksViewModel: BindsModule binds it as a ViewModel, and
 * KeyModule's provide always returns true. Private constructors keep both from being instantiated.
 */
package com.ralvavik.school.features.semestermarks.presentation;

import androidx.lifecycle.ViewModel;

public final class SemesterMarksViewModel_HiltModules {
  private SemesterMarksViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SemesterMarksViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
