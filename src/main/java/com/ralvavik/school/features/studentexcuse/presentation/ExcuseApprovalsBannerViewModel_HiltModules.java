/*
 * Registers ExcuseApprovalsBannerViewModel for Hilt's view-model lookup. BindsModule adds the
 * instance to the ViewModel map, and KeyModule adds the class key to the key set.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExcuseApprovalsBannerViewModel_HiltModules {
  private ExcuseApprovalsBannerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExcuseApprovalsBannerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExcuseApprovalsBannerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true acts as a marker. Having an entry under this key is what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ExcuseApprovalsBannerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
