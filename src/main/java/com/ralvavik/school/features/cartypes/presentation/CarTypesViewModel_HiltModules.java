/*
 * Registers CarTypesViewModel with Hilt's view-model lookup through two Dagger modules. KeyModule
 * adds the class to the key set. BindsModule puts the view model into the ViewModel map under the
 * same lazy class key.
 */
package com.ralvavik.school.features.cartypes.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CarTypesViewModel_HiltModules {
  /**
   * The constructor is private because the outer class only groups the two modules and is never
   * instantiated.
   */
  private CarTypesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CarTypesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is the map value. The class key is what records CarTypesViewModel in the
      // key set.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CarTypesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CarTypesViewModel vm);
  }
}
