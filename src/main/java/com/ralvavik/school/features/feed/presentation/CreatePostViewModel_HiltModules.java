/*
 * Adds CreatePostViewModel to Hilt's view model maps. The abstract BindsModule binds the injected
 * instance as a ViewModel keyed by its class, and KeyModule contributes true under that key to the
 * set Hilt consults to see which classes it can create.
 */
package com.ralvavik.school.features.feed.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreatePostViewModel_HiltModules {
  private CreatePostViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreatePostViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreatePostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreatePostViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
