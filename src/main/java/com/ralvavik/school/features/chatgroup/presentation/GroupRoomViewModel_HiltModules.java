/*
 * Registers GroupRoomViewModel with Hilt's ViewModel multibindings. One module puts the instance
 * into the ViewModel map, and the other adds the class to the key set; both are keyed lazily by
 * class.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupRoomViewModel_HiltModules {
  private GroupRoomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds rather than provides, so the map entry reuses GroupRoomViewModel's own injectable
     * construction.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GroupRoomViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GroupRoomViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the class as present in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GroupRoomViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
