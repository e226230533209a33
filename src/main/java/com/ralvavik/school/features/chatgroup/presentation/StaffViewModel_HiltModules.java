/*
 * Adds StaffViewModel to Hilt's view-model registry: BindsModule places the injected instance into
 * the ViewModel map keyed by its class, and KeyModule records the same class key in the key set
 * with a constant true.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StaffViewModel_HiltModules {
  /**
   * The private constructor leaves this class as only a namespace for the nested modules.
   */
  private StaffViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StaffViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StaffViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StaffViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
