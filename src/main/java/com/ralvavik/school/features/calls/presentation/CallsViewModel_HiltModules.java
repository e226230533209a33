package com.ralvavik.school.features.calls.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers CallsViewModel with Hilt's view model map through two Dagger modules. KeyModule puts
 * the class into the key set with a true marker, and BindsModule maps the same lazy class key to
 * the injected instance, typed as ViewModel.
 */
public final class CallsViewModel_HiltModules {
  /**
   * Private, so this holder of the two modules is never instantiated.
   */
  private CallsViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(CallsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(CallsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CallsViewModel vm);
  }
}
