/*
 * Registers CheckZoneViewModel with Hilt's ViewModel lookup. BindsModule puts the injected
 * instance, typed as ViewModel, into the map under its class key. KeyModule adds the same key to
 * the key set that marks which classes are injectable ViewModels.
 */
package com.ralvavik.school.features.checkzone.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckZoneViewModel_HiltModules {
  private CheckZoneViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckZoneViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CheckZoneViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckZoneViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; the entry exists to contribute its key.
      return true;
    }
  }
}
