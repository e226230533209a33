package com.ralvavik.school.features.calls.presentation;

import androidx.lifecycle.ViewModel;

public final class CallsViewModel_HiltModules {
  private CallsViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always returns true, whatever the caller.
     */
    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes CallsViewModel under the ViewModel type.
     */
    public abstract ViewModel binds(CallsViewModel vm);
  }
}
