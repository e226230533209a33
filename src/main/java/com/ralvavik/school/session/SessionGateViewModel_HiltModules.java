/*
 * Registers SessionGateViewModel with Hilt's view-model map through two Dagger modules:
 * BindsModule maps the class key to the instance as a ViewModel, and KeyModule puts the same key
 * in Hilt's key set.
 */
package com.ralvavik.school.session;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionGateViewModel_HiltModules {
  private SessionGateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SessionGateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SessionGateViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionGateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; the key's presence in the set is what counts.
      return true;
    }
  }
}
