/*
 * Hilt modules for the inbox ViewModel: KeyModule supplies the true flag that registers it among
 * Hilt's ViewModel keys, and BindsModule binds it as a ViewModel.
 */
package com.ralvavik.school.features.studentevaluation.presentation;

import androidx.lifecycle.ViewModel;

public final class EvalInboxViewModel_HiltModules {
  private EvalInboxViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {

      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(EvalInboxViewModel vm);
  }
}
