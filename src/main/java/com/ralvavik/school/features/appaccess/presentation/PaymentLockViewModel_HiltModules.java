/*
 * Registers PaymentLockViewModel with Hilt's view model lookup through two Dagger modules. Both
 * modules use the view model class as their map key.
 */
package com.ralvavik.school.features.appaccess.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentLockViewModel_HiltModules {
  private PaymentLockViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the PaymentLockViewModel class key to the injected instance in Hilt's map of ViewModel
     * objects.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PaymentLockViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PaymentLockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class key to Hilt's key set. The true value carries no meaning beyond presence.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PaymentLockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
