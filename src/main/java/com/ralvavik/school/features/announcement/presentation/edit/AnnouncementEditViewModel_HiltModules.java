/*
 * Registers AnnouncementEditViewModel with Hilt's view model maps through two Dagger modules.
 * KeyModule adds the class key with the constant value true to the key set, and BindsModule maps
 * the same key to the injected instance typed as ViewModel, so both entries must name the same
 * class.
 */
package com.ralvavik.school.features.announcement.presentation.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnnouncementEditViewModel_HiltModules {
  private AnnouncementEditViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AnnouncementEditViewModel.class)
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
    @LazyClassKey(AnnouncementEditViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AnnouncementEditViewModel vm);
  }
}
