/*
 * Holds two non-instantiable holders for LiveStartViewModel: BindsModule declares binding it as a
 * ViewModel, and KeyModule.provide always returns true.
 */
package com.ralvavik.school.features.livelesson.presentation;

import androidx.lifecycle.ViewModel;

public final class LiveStartViewModel_HiltModules {
  private LiveStartViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LiveStartViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
