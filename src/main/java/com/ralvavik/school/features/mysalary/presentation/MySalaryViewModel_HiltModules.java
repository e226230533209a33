/*
 * Registers MySalaryViewModel with Hilt's view model maps. KeyModule puts the class into the key
 * set, and BindsModule maps the same class key to the instance as a ViewModel, so both keys must
 * match.
 */
package com.ralvavik.school.features.mysalary.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MySalaryViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two modules and cannot be created from
   * outside.
   */
  private MySalaryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MySalaryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key is meaningful in the key set; the value is a fixed true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MySalaryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MySalaryViewModel vm);
  }
}
