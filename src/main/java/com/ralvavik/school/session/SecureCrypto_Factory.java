package com.ralvavik.school.session;

import dagger.internal.Factory;

/**
 * Supplies SecureCrypto objects through the no-argument constructor; get() and newInstance() each
 * build a fresh one, while create() returns one shared factory.
 */
public final class SecureCrypto_Factory implements Factory<SecureCrypto> {
  @Override
  public SecureCrypto get() {
    return newInstance();
  }

  public static SecureCrypto_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SecureCrypto newInstance() {
    return new SecureCrypto();
  }

  private static final class InstanceHolder {
    private static final SecureCrypto_Factory INSTANCE = new SecureCrypto_Factory();
  }
}
