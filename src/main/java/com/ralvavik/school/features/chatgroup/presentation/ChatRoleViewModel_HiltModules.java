/*
 * Registers ChatRoleViewModel for Hilt view model injection using two modules keyed by the view
 * model's class: BindsModule exposes the injected instance as a ViewModel map entry, and KeyModule
 * marks the class as present in the key set.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatRoleViewModel_HiltModules {
  private ChatRoleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatRoleViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatRoleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatRoleViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true; only the class key matters to the key set.
      return true;
    }
  }
}
