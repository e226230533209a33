package com.ralvavik.school.features.drivertransactions.presentation;

import androidx.lifecycle.ViewModel;

public final class DriverLiveMapViewModel_HiltModules {
  private DriverLiveMapViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds DriverLiveMapViewModel as a ViewModel so it can be looked up by its key.
     */
    public abstract ViewModel binds(DriverLiveMapViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {

      return true;
    }
  }
}
