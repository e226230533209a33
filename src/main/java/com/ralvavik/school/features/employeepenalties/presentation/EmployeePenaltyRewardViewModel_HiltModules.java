/*
 * Registers EmployeePenaltyRewardViewModel with Hilt's view model maps. BindsModule maps the class
 * key to the injected instance typed as ViewModel. KeyModule puts the same class key into the key
 * set with a true value.
 */
package com.ralvavik.school.features.employeepenalties.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmployeePenaltyRewardViewModel_HiltModules {
  private EmployeePenaltyRewardViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmployeePenaltyRewardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EmployeePenaltyRewardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmployeePenaltyRewardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
