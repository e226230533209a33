/*
 * Registers MessageInfoViewModel with Hilt's view model lookup through two Dagger modules:
 * BindsModule maps the class key to the injected instance as a ViewModel, and KeyModule adds the
 * same class key to the key set with a true value.
 */
package com.ralvavik.school.features.chatcommon.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessageInfoViewModel_HiltModules {
  /**
   * The outer class only groups the two modules, and the private constructor keeps it from being
   * instantiated.
   */
  private MessageInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MessageInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MessageInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MessageInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Hilt reads the keys of this map to learn which view models can be injected.
      return true;
    }
  }
}
