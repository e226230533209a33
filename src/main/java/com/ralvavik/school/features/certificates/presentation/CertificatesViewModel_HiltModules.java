/*
 * Registers CertificatesViewModel with Hilt's view-model lookup. KeyModule puts the class into the
 * key set, and BindsModule maps the same class key to the view model, exposed as a ViewModel.
 */
package com.ralvavik.school.features.certificates.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CertificatesViewModel_HiltModules {
  /**
   * The constructor is private because this class only holds the two nested modules.
   */
  private CertificatesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CertificatesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key records the view model. The boolean value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CertificatesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CertificatesViewModel vm);
  }
}
