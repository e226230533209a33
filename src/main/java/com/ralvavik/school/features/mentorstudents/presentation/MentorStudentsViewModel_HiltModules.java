/*
 * Registers MentorStudentsViewModel with Hilt's view model maps. KeyModule puts the class into the
 * key set, and BindsModule maps the same class key to the instance typed as ViewModel, so the two
 * keys have to agree.
 */
package com.ralvavik.school.features.mentorstudents.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MentorStudentsViewModel_HiltModules {
  /**
   * Private constructor: this outer class only groups the two modules and cannot be created from
   * outside.
   */
  private MentorStudentsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MentorStudentsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // For the key set only the class key counts; the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MentorStudentsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MentorStudentsViewModel vm);
  }
}
