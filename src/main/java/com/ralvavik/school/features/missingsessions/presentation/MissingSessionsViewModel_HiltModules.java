/*
 * Groups two non-instantiable holders for MissingSessionsViewModel: BindsModule declares binding
 * it as a ViewModel, and KeyModule.provide always returns true.
 */
package com.ralvavik.school.features.missingsessions.presentation;

import androidx.lifecycle.ViewModel;

public final class MissingSessionsViewModel_HiltModules {
  private MissingSessionsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MissingSessionsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
