/*
 * Adapts KeyModule.provide() to a Factory<Boolean>: get() calls the static provide(), which
 * forwards to the module. The factory has no state, so create() hands out one shared instance from
 * InstanceHolder.
 */
package com.ralvavik.school.features.receipts.presentation;

import dagger.internal.Factory;

public final class ReceiptsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReceiptsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReceiptsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded on the first create() call, which builds INSTANCE lazily without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final ReceiptsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReceiptsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
