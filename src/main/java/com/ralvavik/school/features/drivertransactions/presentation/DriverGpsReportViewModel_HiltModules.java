/*
 * Registers DriverGpsReportViewModel with Hilt's view-model map through two Dagger modules.
 * BindsModule adds the view model, typed as ViewModel, under its class key. KeyModule adds a true
 * value under the same key to the key set, so the two entries match.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DriverGpsReportViewModel_HiltModules {
  /**
   * The private constructor stops instantiation, since this class only groups the nested modules.
   */
  private DriverGpsReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DriverGpsReportViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DriverGpsReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DriverGpsReportViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
