/*
 * Registers SessionAttendanceViewModel in Hilt's view-model multibindings. BindsModule maps its
 * class key to the view model, and KeyModule enters that same key into the key set.
 */
package com.ralvavik.school.features.sessionattendance.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionAttendanceViewModel_HiltModules {
  private SessionAttendanceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model as a ViewModel under its class key without writing a
     * provider method.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SessionAttendanceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SessionAttendanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionAttendanceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only a marker: Hilt reads whether the key is present, not the boolean itself.
      return true;
    }
  }
}
