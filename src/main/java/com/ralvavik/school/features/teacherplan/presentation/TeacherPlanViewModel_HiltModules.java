/*
 * Registers TeacherPlanViewModel with Hilt's view-model lookup. BindsModule binds the injected
 * instance into the ViewModel map under the class key. KeyModule puts that same key into the key
 * set with the value true, so the two entries stay paired.
 */
package com.ralvavik.school.features.teacherplan.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherPlanViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of the nested modules from being instantiated.
   */
  private TeacherPlanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeacherPlanViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeacherPlanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeacherPlanViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key of this entry carries meaning; the value is fixed at true.
      return true;
    }
  }
}
