/*
 * Groups the two Hilt modules for PhoneReceiptsViewModel: BindsModule binds it as a ViewModel, and
 * KeyModule's provide always returns true. Private constructors keep both from being instantiated.
 */
package com.ralvavik.school.features.phonereceipts.presentation;

import androidx.lifecycle.ViewModel;

public final class PhoneReceiptsViewModel_HiltModules {
  private PhoneReceiptsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(PhoneReceiptsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
