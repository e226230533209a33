/*
 * Registers AnnouncementDetailViewModel with Hilt's view model maps through two Dagger modules.
 * KeyModule puts the class key with the value true into the key set, and BindsModule maps the same
 * class key to the injected instance typed as ViewModel, so the two entries must use the same
 * class.
 */
package com.ralvavik.school.features.announcement.presentation.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnnouncementDetailViewModel_HiltModules {
  private AnnouncementDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AnnouncementDetailViewModel.class)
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
    @LazyClassKey(AnnouncementDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AnnouncementDetailViewModel vm);
  }
}
