/*
 * Registers DirectMessageViewModel with Hilt's view model lookup. BindsModule adds the instance to
 * the ViewModel map under a lazy class key. KeyModule adds the same class key to the key set with
 * the value true.
 */
package com.ralvavik.school.features.directmessage.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DirectMessageViewModel_HiltModules {
  /**
   * The private constructor means the outer class only groups the two nested modules and cannot be
   * instantiated.
   */
  private DirectMessageViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DirectMessageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DirectMessageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DirectMessageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true. The meaning lies in the key being present in the set.
      return true;
    }
  }
}
