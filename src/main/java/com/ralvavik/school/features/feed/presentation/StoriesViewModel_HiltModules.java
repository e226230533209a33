/*
 * Registers StoriesViewModel for Hilt's view model lookup. BindsModule places the instance, as a
 * ViewModel, in the map keyed by its class. KeyModule adds that same class key to the key set.
 */
package com.ralvavik.school.features.feed.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoriesViewModel_HiltModules {
  private StoriesViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StoriesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoriesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Constant true; the class key is what the key set records.
      return true;
    }
  }
}
