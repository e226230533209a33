/*
 * Creates a new SnackbarController with no dependencies on every get(). create() always returns
 * the single factory kept in InstanceHolder.
 */
package com.ralvavik.school.ui;

import dagger.internal.Factory;

public final class SnackbarController_Factory implements Factory<SnackbarController> {
  @Override
  public SnackbarController get() {
    return newInstance();
  }

  public static SnackbarController_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SnackbarController newInstance() {
    return new SnackbarController();
  }

  private static final class InstanceHolder {
    private static final SnackbarController_Factory INSTANCE = new SnackbarController_Factory();
  }
}
