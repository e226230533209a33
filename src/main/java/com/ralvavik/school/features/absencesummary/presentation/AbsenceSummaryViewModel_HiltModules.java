/*
 * Registers AbsenceSummaryViewModel with Hilt's view model maps through two Dagger modules.
 * KeyModule adds the class as a key, with the constant value true, to the key set, and BindsModule
 * maps the same class key to the injected instance typed as ViewModel, so both maps need the same
 * key.
 */
package com.ralvavik.school.features.absencesummary.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AbsenceSummaryViewModel_HiltModules {
  private AbsenceSummaryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AbsenceSummaryViewModel.class)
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
    @LazyClassKey(AbsenceSummaryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AbsenceSummaryViewModel vm);
  }
}
