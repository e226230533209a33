/*
 * Registers DriversViewModel with Hilt through two modules. BindsModule adds the injected instance
 * to the ViewModel map under its class key, and KeyModule adds the same class key to the key set.
 * The outer class cannot be instantiated and only groups the two modules.
 */
package com.ralvavik.school.features.drivers.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DriversViewModel_HiltModules {
  private DriversViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DriversViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DriversViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DriversViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
