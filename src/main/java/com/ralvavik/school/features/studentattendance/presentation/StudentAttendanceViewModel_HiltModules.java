/*
 * Registers StudentAttendanceViewModel with Hilt: BindsModule puts the instance binding into the
 * ViewModel map and KeyModule puts its class key into the key set.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentAttendanceViewModel_HiltModules {
  private StudentAttendanceViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The lazy class key stores the class by name, so the key itself does not force
     * StudentAttendanceViewModel to load.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StudentAttendanceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StudentAttendanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(StudentAttendanceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
