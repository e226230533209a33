/*
 * Hooks PermissionsViewModel into Hilt's view-model map. KeyModule records the class key in the
 * key set with a constant true, and BindsModule binds the same key to the injected
 * PermissionsViewModel as a ViewModel. The two LazyClassKey values must stay identical so the key
 * set and the map agree.
 */
package com.ralvavik.school.features.permissions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PermissionsViewModel_HiltModules {
  private PermissionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PermissionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PermissionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PermissionsViewModel vm);
  }
}
