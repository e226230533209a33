/*
 * Groups two non-instantiable holders for LiveLessonViewModel: BindsModule declares it bound as a
 * plain ViewModel, and KeyModule's provide always returns true.
 */
package com.ralvavik.school.features.livelesson.presentation;

import androidx.lifecycle.ViewModel;

public final class LiveLessonViewModel_HiltModules {
  private LiveLessonViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LiveLessonViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
