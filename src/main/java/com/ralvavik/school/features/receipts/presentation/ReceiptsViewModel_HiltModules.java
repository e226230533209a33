/*
 * Registers ReceiptsViewModel with Hilt's view model map in two halves that share the same lazy
 * class key. BindsModule binds the concrete view model into the map of ViewModel instances.
 * KeyModule adds an entry under that key to the key set, so the key can be checked without
 * building the view model.
 */
package com.ralvavik.school.features.receipts.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReceiptsViewModel_HiltModules {
  private ReceiptsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReceiptsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReceiptsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReceiptsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is only the entry's value; what this method contributes is the class key.
      return true;
    }
  }
}
