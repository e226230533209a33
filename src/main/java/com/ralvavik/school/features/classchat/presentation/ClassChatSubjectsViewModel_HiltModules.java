/*
 * Registers ClassChatSubjectsViewModel with Hilt's ViewModel lookup. BindsModule maps its class
 * key to the injected instance as a ViewModel. KeyModule adds that key to the key set that marks
 * it as an injectable ViewModel.
 */
package com.ralvavik.school.features.classchat.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassChatSubjectsViewModel_HiltModules {
  private ClassChatSubjectsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClassChatSubjectsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClassChatSubjectsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClassChatSubjectsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
