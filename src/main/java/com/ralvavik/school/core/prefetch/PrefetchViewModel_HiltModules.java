/*
 * Registers PrefetchViewModel in Hilt's view-model map through two modules that use the same lazy
 * class key. BindsModule maps that key to the injected PrefetchViewModel binding. KeyModule
 * contributes the same key to the key set, so PrefetchViewModel is counted among the Hilt view
 * models.
 */
package com.ralvavik.school.core.prefetch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrefetchViewModel_HiltModules {
  private PrefetchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PrefetchViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PrefetchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PrefetchViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
