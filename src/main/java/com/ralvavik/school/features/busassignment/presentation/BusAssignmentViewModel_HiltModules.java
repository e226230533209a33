/*
 * Registers BusAssignmentViewModel with Hilt's view model lookup. One module binds the class into
 * the ViewModel map, and the other marks its key in the key set; both use the same class key.
 */
package com.ralvavik.school.features.busassignment.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BusAssignmentViewModel_HiltModules {
  private BusAssignmentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BusAssignmentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BusAssignmentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BusAssignmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
