/*
 * Registers SwitchUserViewModel with Hilt through two Dagger modules. BindsModule puts the view
 * model into the Hilt view-model map under its class key, and KeyModule adds the same class key to
 * the key set that marks which view models Hilt may create.
 */
package com.ralvavik.school.features.switchuser.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SwitchUserViewModel_HiltModules {
  private SwitchUserViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The LazyClassKey here must name the same class as KeyModule's, or the map entry and key-set
     * entry will not line up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SwitchUserViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SwitchUserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SwitchUserViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
