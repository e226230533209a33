/*
 * Registers TeacherClassSessionsViewModel with Hilt's view model lookup. BindsModule places the
 * injected view model in the ViewModel map, and KeyModule adds its class key to Hilt's key set;
 * the two entries share one class key.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherClassSessionsViewModel_HiltModules {
  private TeacherClassSessionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeacherClassSessionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherClassSessionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeacherClassSessionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
