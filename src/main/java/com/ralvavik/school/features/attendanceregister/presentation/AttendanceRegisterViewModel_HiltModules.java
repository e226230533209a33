/*
 * Registers AttendanceRegisterViewModel with Hilt's view model lookup through two Dagger modules
 * keyed by the view model class.
 */
package com.ralvavik.school.features.attendanceregister.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AttendanceRegisterViewModel_HiltModules {
  private AttendanceRegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Places the injected view model into Hilt's ViewModel map under its class key, where Hilt
     * finds it on lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AttendanceRegisterViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AttendanceRegisterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the class key as present in Hilt's key set. The boolean value itself is unused beyond
     * that.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AttendanceRegisterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
