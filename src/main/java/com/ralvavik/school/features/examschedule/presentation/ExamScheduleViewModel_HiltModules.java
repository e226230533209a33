/*
 * Registers ExamScheduleViewModel with Hilt's view model map. BindsModule binds the concrete class
 * as a ViewModel keyed by its class, and KeyModule adds the same key to the key set that marks it
 * as available.
 */
package com.ralvavik.school.features.examschedule.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExamScheduleViewModel_HiltModules {
  /**
   * The constructor is private so the outer class is never instantiated; it only groups the two
   * modules.
   */
  private ExamScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExamScheduleViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExamScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExamScheduleViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
