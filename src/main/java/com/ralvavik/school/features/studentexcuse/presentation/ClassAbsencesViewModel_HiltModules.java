/*
 * Registers ClassAbsencesViewModel with Hilt's view-model lookup. One module binds the instance
 * into the ViewModel map and the other adds the class to the key set.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassAbsencesViewModel_HiltModules {
  private ClassAbsencesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClassAbsencesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClassAbsencesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true. The entry under the class key serves as a marker.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ClassAbsencesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
