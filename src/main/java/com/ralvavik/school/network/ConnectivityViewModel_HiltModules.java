/*
 * Registers ConnectivityViewModel with Hilt's view-model map through two Dagger modules:
 * BindsModule maps the class key to the instance as a ViewModel, and KeyModule adds the same class
 * key to Hilt's key set.
 */
package com.ralvavik.school.network;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConnectivityViewModel_HiltModules {
  private ConnectivityViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConnectivityViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ConnectivityViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConnectivityViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the key's presence in the key set matters.
      return true;
    }
  }
}
