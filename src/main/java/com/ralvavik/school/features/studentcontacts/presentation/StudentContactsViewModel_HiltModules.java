/*
 * Registers StudentContactsViewModel with Hilt's view-model lookup through two modules.
 * BindsModule puts the instance into the ViewModel map, and KeyModule adds the class to the key
 * set.
 */
package com.ralvavik.school.features.studentcontacts.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentContactsViewModel_HiltModules {
  private StudentContactsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentContactsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StudentContactsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned value is only a marker. What matters is that an entry exists under this class
     * key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StudentContactsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
