/*
 * Registers AttendanceRouterViewModel with Hilt by contributing it under one class key to two
 * maps: BindsModule supplies the instance and KeyModule lists the key.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AttendanceRouterViewModel_HiltModules {
  private AttendanceRouterViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(AttendanceRouterViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AttendanceRouterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(AttendanceRouterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Hilt reads only the key from this set entry, so the returned true carries no other
      // meaning.
      return true;
    }
  }
}
