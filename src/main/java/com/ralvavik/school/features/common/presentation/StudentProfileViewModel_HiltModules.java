/*
 * Registers StudentProfileViewModel with Hilt's view-model multibindings. BindsModule puts the
 * injected instance into the view-model map, and KeyModule adds the same lazy class key to the key
 * set. Both modules use that key, so each entry in one set matches an entry in the other.
 */
package com.ralvavik.school.features.common.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentProfileViewModel_HiltModules {
  private StudentProfileViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(StudentProfileViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StudentProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(StudentProfileViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {

      // The boolean only marks the key as present; the map entry matters, not its value.
      return true;
    }
  }
}
