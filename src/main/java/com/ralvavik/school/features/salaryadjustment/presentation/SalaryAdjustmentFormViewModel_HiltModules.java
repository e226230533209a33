/*
 * Registers SalaryAdjustmentFormViewModel with Hilt's view model map. BindsModule maps the view
 * model's lazy class key to the concrete instance as a ViewModel. KeyModule records the same key
 * in the key set, so the key is known without building the view model. Both halves must use the
 * same class key to match.
 */
package com.ralvavik.school.features.salaryadjustment.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalaryAdjustmentFormViewModel_HiltModules {
  private SalaryAdjustmentFormViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalaryAdjustmentFormViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SalaryAdjustmentFormViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalaryAdjustmentFormViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is a placeholder for the map entry; the key carries the information.
      return true;
    }
  }
}
