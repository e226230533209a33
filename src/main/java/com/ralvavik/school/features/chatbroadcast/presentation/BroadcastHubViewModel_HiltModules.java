/*
 * Contributes BroadcastHubViewModel to Hilt's view-model bindings through two modules keyed by the
 * same class: BindsModule binds the view model as a ViewModel into the map, and KeyModule puts its
 * key into the key set.
 */
package com.ralvavik.school.features.chatbroadcast.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BroadcastHubViewModel_HiltModules {
  private BroadcastHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body: Dagger returns the injected argument itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BroadcastHubViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BroadcastHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BroadcastHubViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
