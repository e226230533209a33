/*
 * Registers BroadcastComposerViewModel with Hilt's view-model lookup in two halves that use the
 * same class key: BindsModule puts the injected instance into the ViewModel map, and KeyModule
 * adds that key to the key set.
 */
package com.ralvavik.school.features.chatbroadcast.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BroadcastComposerViewModel_HiltModules {
  private BroadcastComposerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BroadcastComposerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BroadcastComposerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BroadcastComposerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is only a presence marker; the map key carries the meaning.
      return true;
    }
  }
}
