/*
 * Registers DmInboxViewModel with Hilt's view model lookup. BindsModule puts the instance into the
 * ViewModel map under a lazy class key. KeyModule adds the same key to the key set with the value
 * true.
 */
package com.ralvavik.school.features.directmessage.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DmInboxViewModel_HiltModules {
  private DmInboxViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DmInboxViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DmInboxViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DmInboxViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true. Only the presence of the DmInboxViewModel key in the set carries
      // meaning.
      return true;
    }
  }
}
