/*
 * Registers PendingSyncBadgeViewModel in Hilt's view-model multibindings through two modules that
 * use the same class key. BindsModule supplies the view model itself, and KeyModule marks that key
 * in the key set.
 */
package com.ralvavik.school.features.sessionattendance.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PendingSyncBadgeViewModel_HiltModules {
  private PendingSyncBadgeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel map entry, so no separate provider method is
     * needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PendingSyncBadgeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PendingSyncBadgeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PendingSyncBadgeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; what counts is that the key is present in the map.
      return true;
    }
  }
}
