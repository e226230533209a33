/*
 * Registers NotificationSettingsViewModel with Hilt's view-model lookup through two map entries
 * under the same lazy class key. KeyModule adds the key with the value true to the key set, and
 * BindsModule binds the concrete view model as a ViewModel in the view-model map.
 */
package com.ralvavik.school.features.notifications.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationSettingsViewModel_HiltModules {
  private NotificationSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant; what counts is that the class key appears in the key set.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Because this binding is abstract, no code runs here; the graph reuses the existing
     * NotificationSettingsViewModel binding as the ViewModel value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NotificationSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NotificationSettingsViewModel vm);
  }
}
