package com.ralvavik.school.features.chatbroadcast.presentation;

import androidx.lifecycle.ViewModel;

public final class BroadcastComposerViewModel_HiltModules {
  private BroadcastComposerViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(BroadcastComposerViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true. The key only marks this view model as present, and its value carries no
     * other meaning.
     */
    public static boolean provide() {
      return true;
    }
  }
}
