/*
 * Registers EmployeeLeaveViewModel with Hilt's view model maps under its class key. BindsModule
 * maps that key to the injected instance as a ViewModel, and KeyModule adds the same key to the
 * key set with a true value.
 */
package com.ralvavik.school.features.employeeleave.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmployeeLeaveViewModel_HiltModules {
  private EmployeeLeaveViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmployeeLeaveViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EmployeeLeaveViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmployeeLeaveViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
