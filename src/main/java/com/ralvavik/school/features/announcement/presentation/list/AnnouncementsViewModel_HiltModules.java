/*
 * Registers AnnouncementsViewModel with Hilt's view model lookup through two Dagger modules. Both
 * modules key their map entries by the same view model class.
 */
package com.ralvavik.school.features.announcement.presentation.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnnouncementsViewModel_HiltModules {
  private AnnouncementsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the Hilt view model map, so a lookup by this class key
     * yields an AnnouncementsViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AnnouncementsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AnnouncementsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts the class key into Hilt's key set. The returned true only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AnnouncementsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
