/*
 * Registers StudentExcuseViewModel with Hilt's view-model lookup. BindsModule adds the instance to
 * the ViewModel map, and KeyModule adds the class to the key set.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentExcuseViewModel_HiltModules {
  private StudentExcuseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentExcuseViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StudentExcuseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value is only a marker for the class key's entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StudentExcuseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
