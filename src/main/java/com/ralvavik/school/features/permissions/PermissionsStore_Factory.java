/*
 * Supplies PermissionsStore objects, which take no dependencies. get calls newInstance, which
 * builds a fresh store on each call, and create returns the one shared factory held in
 * InstanceHolder.
 */
package com.ralvavik.school.features.permissions;

import dagger.internal.Factory;

public final class PermissionsStore_Factory implements Factory<PermissionsStore> {
  @Override
  public PermissionsStore get() {
    return newInstance();
  }

  public static PermissionsStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PermissionsStore newInstance() {
    return new PermissionsStore();
  }

  private static final class InstanceHolder {
    private static final PermissionsStore_Factory INSTANCE = new PermissionsStore_Factory();
  }
}
