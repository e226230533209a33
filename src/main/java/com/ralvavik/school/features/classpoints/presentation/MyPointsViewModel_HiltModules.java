/*
 * Hilt module pair for MyPointsViewModel. BindsModule maps the view model to ViewModel, and
 * KeyModule.provide always returns true.
 */
package com.ralvavik.school.features.classpoints.presentation;

import androidx.lifecycle.ViewModel;

public final class MyPointsViewModel_HiltModules {
  private MyPointsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(MyPointsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
