package com.ralvavik.school.features.common.presentation;

import androidx.lifecycle.ViewModel;

public final class StudentProfileViewModel_HiltModules {
  private StudentProfileViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds StudentProfileViewModel as a ViewModel so it can be looked up by its key.
     */
    public abstract ViewModel binds(StudentProfileViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {

      return true;
    }
  }
}
