/*
 * Registers TeacherLateAttendanceViewModel with Hilt's view-model lookup. BindsModule adds the
 * class to the map of ViewModel bindings, and KeyModule adds the same class key to the key set.
 * The outer class cannot be instantiated and only groups the two modules.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherLateAttendanceViewModel_HiltModules {
  private TeacherLateAttendanceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map entry is keyed by the view model's class, so a request for that class resolves to
     * this binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeacherLateAttendanceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherLateAttendanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true is a marker; only the presence of the class key in the key set is used.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TeacherLateAttendanceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
