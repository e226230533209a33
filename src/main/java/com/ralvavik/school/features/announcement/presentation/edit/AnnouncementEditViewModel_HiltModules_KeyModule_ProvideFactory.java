/*
 * Gives Dagger the KeyModule's constant true entry for AnnouncementEditViewModel. The factory
 * keeps no state, so create returns one shared instance held in a nested holder class, whose
 * static field the JVM initialises on first access.
 */
package com.ralvavik.school.features.announcement.presentation.edit;

import dagger.internal.Factory;

public final class AnnouncementEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return AnnouncementEditViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnnouncementEditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AnnouncementEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
