/*
 * Registers MyTeachersViewModel with Hilt's view model map under its class key. KeyModule adds
 * that key to the key set. BindsModule maps the same key to the instance, typed as ViewModel.
 */
package com.ralvavik.school.features.myteachers.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyTeachersViewModel_HiltModules {
  private MyTeachersViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyTeachersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is only a marker; the map key is what records that this view model is
      // available.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyTeachersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyTeachersViewModel vm);
  }
}
