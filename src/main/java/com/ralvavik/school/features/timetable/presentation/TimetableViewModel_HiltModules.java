/*
 * Registers TimetableViewModel for Hilt's view model lookup through two modules keyed by the same
 * class. BindsModule puts the view model into the ViewModel map marked with HiltViewModelMap, and
 * KeyModule adds a constant true under that key in the matching key set; the private constructors
 * stop all three classes from being instantiated.
 */
package com.ralvavik.school.features.timetable.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TimetableViewModel_HiltModules {
  private TimetableViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimetableViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TimetableViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimetableViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
