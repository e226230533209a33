/*
 * Registers BusLocationViewModel with Hilt's view model lookup through two modules keyed by the
 * same class. One binds the instance into the ViewModel map, and the other puts true into the key
 * set.
 */
package com.ralvavik.school.features.buslocation.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BusLocationViewModel_HiltModules {
  private BusLocationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BusLocationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BusLocationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BusLocationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
