package com.ralvavik.school.features.chatbroadcast.presentation;

import androidx.lifecycle.ViewModel;

public final class BroadcastHubViewModel_HiltModules {
  private BroadcastHubViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(BroadcastHubViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      // Always returns true. The key only marks this view model as present and carries nothing
      // more.
      return true;
    }
  }
}
