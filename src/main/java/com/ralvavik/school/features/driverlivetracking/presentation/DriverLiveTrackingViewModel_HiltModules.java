/*
 * Holds the two Hilt modules that register DriverLiveTrackingViewModel. BindsModule puts the
 * instance into the ViewModel map, and KeyModule adds its class key to the key set. The private
 * constructors mean the outer class and both modules are never instantiated.
 */
package com.ralvavik.school.features.driverlivetracking.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DriverLiveTrackingViewModel_HiltModules {
  private DriverLiveTrackingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DriverLiveTrackingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DriverLiveTrackingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DriverLiveTrackingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true carries no information of its own; only the presence of the class key
      // matters.
      return true;
    }
  }
}
