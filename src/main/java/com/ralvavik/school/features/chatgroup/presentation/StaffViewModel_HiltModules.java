package com.ralvavik.school.features.chatgroup.presentation;

import androidx.lifecycle.ViewModel;

public final class StaffViewModel_HiltModules {
  private StaffViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(StaffViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true. The key only marks StaffViewModel as present and has no other meaning.
     */
    public static boolean provide() {
      return true;
    }
  }
}
