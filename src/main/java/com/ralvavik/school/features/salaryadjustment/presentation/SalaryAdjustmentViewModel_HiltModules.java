/*
 * Registers SalaryAdjustmentViewModel with Hilt's view model map. BindsModule binds the concrete
 * view model as a ViewModel under its lazy class key. KeyModule places the same key in the key
 * set, which lets the key be checked without constructing the view model.
 */
package com.ralvavik.school.features.salaryadjustment.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalaryAdjustmentViewModel_HiltModules {
  private SalaryAdjustmentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalaryAdjustmentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SalaryAdjustmentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalaryAdjustmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters for this entry; the value is fixed at true.
      return true;
    }
  }
}
