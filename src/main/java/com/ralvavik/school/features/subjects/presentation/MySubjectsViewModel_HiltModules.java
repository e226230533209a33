/*
 * Registers MySubjectsViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule maps the class key to the injected instance, and KeyModule adds the same key, with
 * value true, to the key set.
 */
package com.ralvavik.school.features.subjects.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MySubjectsViewModel_HiltModules {
  private MySubjectsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: Dagger supplies the injected MySubjectsViewModel as a ViewModel stored
     * under its lazy class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MySubjectsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MySubjectsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the map key is used; true simply records MySubjectsViewModel in Hilt's key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MySubjectsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
