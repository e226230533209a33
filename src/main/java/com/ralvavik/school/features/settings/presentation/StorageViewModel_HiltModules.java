/*
 * Registers StorageViewModel with Hilt's view model lookup through two map contributions under the
 * same class key: BindsModule supplies the instance binding and KeyModule marks the class in the
 * key set.
 */
package com.ralvavik.school.features.settings.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StorageViewModel_HiltModules {
  private StorageViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(StorageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StorageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(StorageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key of this key-set entry is read; the value is always true.
      return true;
    }
  }
}
