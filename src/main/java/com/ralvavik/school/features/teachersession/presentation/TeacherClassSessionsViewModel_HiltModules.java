/*
 * Registers TeacherClassSessionsViewModel with Hilt's view-model maps. BindsModule maps its class
 * key to the injected instance, typed as ViewModel. KeyModule enters the same key into the key set
 * with the value true. Both use LazyClassKey with the same class so the entries match.
 */
package com.ralvavik.school.features.teachersession.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherClassSessionsViewModel_HiltModules {
  /**
   * The private constructor makes this class serve only as a container for the nested modules.
   */
  private TeacherClassSessionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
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
      // The key marks membership in the key set; the value returned is always true.
      return true;
    }
  }
}
