/*
 * Registers UnpaidInstallmentsViewModel for Hilt's view model lookup through two modules that
 * share the same class key. BindsModule binds the view model into the ViewModel map marked with
 * HiltViewModelMap, and KeyModule adds a constant true to the matching key set; the private
 * constructors stop the outer class and both modules from being instantiated.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UnpaidInstallmentsViewModel_HiltModules {
  private UnpaidInstallmentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UnpaidInstallmentsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UnpaidInstallmentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UnpaidInstallmentsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
