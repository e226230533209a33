package com.ralvavik.school.core.unread;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatUnreadViewModel_HiltModules {
  private ChatUnreadViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts this view model into the ViewModel map under its class key by upcasting it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChatUnreadViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatUnreadViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a constant true under the same class key, marking that key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatUnreadViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
