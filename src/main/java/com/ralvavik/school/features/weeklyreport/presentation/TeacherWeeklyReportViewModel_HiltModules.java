/*
 * Puts TeacherWeeklyReportViewModel into Hilt's view model map, keyed by its class. BindsModule
 * adds the view model as a ViewModel entry and KeyModule adds a true entry to the key set under
 * the same key, so the class is both constructible and listed.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherWeeklyReportViewModel_HiltModules {
  /**
   * Holder only; the private constructor stops anyone creating it.
   */
  private TeacherWeeklyReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeacherWeeklyReportViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherWeeklyReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeacherWeeklyReportViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
