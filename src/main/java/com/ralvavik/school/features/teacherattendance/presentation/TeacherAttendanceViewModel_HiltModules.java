/*
 * Registers TeacherAttendanceViewModel with Hilt's view model lookup. BindsModule puts the
 * injected view model into the ViewModel map under its class key. KeyModule adds the same class
 * key to the key set that Hilt reads alongside that map.
 */
package com.ralvavik.school.features.teacherattendance.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherAttendanceViewModel_HiltModules {
  private TeacherAttendanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeacherAttendanceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherAttendanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeacherAttendanceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
