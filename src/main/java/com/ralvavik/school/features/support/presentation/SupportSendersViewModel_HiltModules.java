/*
 * Adds SupportSendersViewModel to Hilt's ViewModel map. BindsModule exposes the concrete ViewModel
 * under its class key, and KeyModule places the same key into the key set so Hilt treats the
 * ViewModel as injectable.
 */
package com.ralvavik.school.features.support.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportSendersViewModel_HiltModules {
  private SupportSendersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupportSendersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SupportSendersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportSendersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant, because only the key's presence in the set matters.
      return true;
    }
  }
}
