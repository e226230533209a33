/*
 * Pairs two holders for LiveNowViewModel that cannot be instantiated: BindsModule declares binding
 * it as a ViewModel, and KeyModule.provide always yields true.
 */
package com.ralvavik.school.features.livelesson.presentation;

import androidx.lifecycle.ViewModel;

public final class LiveNowViewModel_HiltModules {
  private LiveNowViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LiveNowViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
