/*
 * Registers MealScheduleViewModel with Hilt's view model maps. KeyModule adds the class to the key
 * set, and BindsModule maps the same class key to the instance as a ViewModel, so both entries
 * must use the same key.
 */
package com.ralvavik.school.features.meal.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MealScheduleViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two modules and cannot be created from
   * outside.
   */
  private MealScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MealScheduleViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key matters for the key set; the value is a fixed true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MealScheduleViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MealScheduleViewModel vm);
  }
}
