/*
 * Registers EmployeeDirectoryViewModel with Hilt's view-model map through two Dagger modules.
 * BindsModule adds the view model, typed as ViewModel, under its class key. KeyModule adds a true
 * value under the same key to the key set, so the two entries match.
 */
package com.ralvavik.school.features.employeedirectory.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmployeeDirectoryViewModel_HiltModules {
  /**
   * The private constructor stops instantiation, since this class only groups the nested modules.
   */
  private EmployeeDirectoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmployeeDirectoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EmployeeDirectoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmployeeDirectoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
