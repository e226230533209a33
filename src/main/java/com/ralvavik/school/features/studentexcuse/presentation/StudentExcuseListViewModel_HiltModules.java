/*
 * Registers StudentExcuseListViewModel with Hilt's view-model lookup. One module puts the instance
 * into the ViewModel map, and the other adds the class to the key set.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentExcuseListViewModel_HiltModules {
  private StudentExcuseListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentExcuseListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StudentExcuseListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true only as a marker. The key's presence is what matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StudentExcuseListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
