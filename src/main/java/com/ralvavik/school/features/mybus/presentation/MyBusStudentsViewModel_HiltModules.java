/*
 * Pairs two non-instantiable holders for MyBusStudentsViewModel: BindsModule declares binding it
 * as a ViewModel, and KeyModule.provide always yields true.
 */
package com.ralvavik.school.features.mybus.presentation;

import androidx.lifecycle.ViewModel;

public final class MyBusStudentsViewModel_HiltModules {
  private MyBusStudentsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MyBusStudentsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
