/*
 * Registers ProfileDetailsViewModel in Hilt's view-model map through two nested modules.
 * BindsModule binds the injected view model under its class key as a ViewModel, and KeyModule adds
 * the same class key to the key set.
 */
package com.ralvavik.school.features.profiledetails.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileDetailsViewModel_HiltModules {
  private ProfileDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true only marks the key.
      // ProfileDetailsViewModel_HiltModules_KeyModule_ProvideFactory also calls this method.
      return true;
    }
  }
}
