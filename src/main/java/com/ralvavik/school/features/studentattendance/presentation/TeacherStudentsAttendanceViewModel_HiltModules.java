/*
 * Registers TeacherStudentsAttendanceViewModel with Hilt's view model lookup. Both nested modules
 * contribute under the same lazy class key: one adds the instance binding and the other adds the
 * key-set marker.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherStudentsAttendanceViewModel_HiltModules {
  private TeacherStudentsAttendanceViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Private constructors in both modules prevent instantiation, because Dagger only reads their
     * annotated methods.
     */
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(TeacherStudentsAttendanceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherStudentsAttendanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(TeacherStudentsAttendanceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
