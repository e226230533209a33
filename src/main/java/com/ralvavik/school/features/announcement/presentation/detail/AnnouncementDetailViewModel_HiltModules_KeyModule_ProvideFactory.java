/*
 * Gives Dagger the KeyModule's constant true entry for AnnouncementDetailViewModel. The factory
 * keeps no state, so create returns one shared instance held in a nested holder class, which the
 * JVM initialises when the holder is first accessed.
 */
package com.ralvavik.school.features.announcement.presentation.detail;

import dagger.internal.Factory;

public final class AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnnouncementDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
