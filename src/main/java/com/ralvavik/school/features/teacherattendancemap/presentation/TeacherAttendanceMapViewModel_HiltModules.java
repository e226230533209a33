/*
 * Registers TeacherAttendanceMapViewModel with Hilt's view model lookup. BindsModule maps its
 * class key to the injected view model as a ViewModel. KeyModule adds that same class key to
 * Hilt's key set, so both bindings must use the same class.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherAttendanceMapViewModel_HiltModules {
  private TeacherAttendanceMapViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeacherAttendanceMapViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherAttendanceMapViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeacherAttendanceMapViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
