/*
 * Registers ClassChatRoomViewModel with Hilt's ViewModel lookup. BindsModule maps the class key to
 * the injected instance, typed as ViewModel. KeyModule adds the same key to the key set Hilt uses
 * to recognise injectable ViewModels.
 */
package com.ralvavik.school.features.classchat.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassChatRoomViewModel_HiltModules {
  private ClassChatRoomViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClassChatRoomViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClassChatRoomViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClassChatRoomViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; the entry exists to contribute its key.
      return true;
    }
  }
}
