/*
 * Supplies LoginPrefill objects through the no-argument constructor; get() and newInstance() each
 * build a fresh one, while create() returns one shared factory.
 */
package com.ralvavik.school.session;

import dagger.internal.Factory;

public final class LoginPrefill_Factory implements Factory<LoginPrefill> {
  @Override
  public LoginPrefill get() {
    return newInstance();
  }

  public static LoginPrefill_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginPrefill newInstance() {
    return new LoginPrefill();
  }

  private static final class InstanceHolder {
    private static final LoginPrefill_Factory INSTANCE = new LoginPrefill_Factory();
  }
}
