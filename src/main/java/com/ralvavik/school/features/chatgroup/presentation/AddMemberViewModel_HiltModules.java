/*
 * Makes AddMemberViewModel available to Hilt's view model factory. BindsModule contributes the
 * injected instance under its class key into the ViewModel map, and KeyModule contributes the same
 * class key to the key set.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddMemberViewModel_HiltModules {
  private AddMemberViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddMemberViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AddMemberViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddMemberViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Hilt reads the keys of this map to learn which view models can be injected.
      return true;
    }
  }
}
