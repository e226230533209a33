/*
 * Registers TeacherClassSummaryViewModel with Hilt's view-model lookup through two nested modules.
 * BindsModule puts the class into the map of ViewModel bindings, and KeyModule puts the same class
 * key into the key set.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherClassSummaryViewModel_HiltModules {
  private TeacherClassSummaryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keyed by the view model's class, so a lookup with that class resolves to this binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeacherClassSummaryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherClassSummaryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value is only a marker; what matters is that the class key is present in the key
     * set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TeacherClassSummaryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
