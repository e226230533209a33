/*
 * Constructs a PermissionRepository from an Android Context, a PermissionApi and a
 * PermissionsStore. Each dependency sits behind its own provider, so nothing is resolved until get
 * runs. get then passes all three to newInstance in constructor order.
 */
package com.ralvavik.school.features.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionRepository_Factory implements Factory<PermissionRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PermissionApi> apiProvider;

  private final Provider<PermissionsStore> storeProvider;

  public PermissionRepository_Factory(Provider<Context> contextProvider,
      Provider<PermissionApi> apiProvider, Provider<PermissionsStore> storeProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PermissionRepository get() {
    // The order must stay context, api, store to match the repository constructor. If the
    // providers are reordered, newInstance must change the same way.
    return newInstance(contextProvider.get(), apiProvider.get(), storeProvider.get());
  }

  public static PermissionRepository_Factory create(Provider<Context> contextProvider,
      Provider<PermissionApi> apiProvider, Provider<PermissionsStore> storeProvider) {
    return new PermissionRepository_Factory(contextProvider, apiProvider, storeProvider);
  }

  public static PermissionRepository newInstance(Context context, PermissionApi api,
      PermissionsStore store) {
    return new PermissionRepository(context, api, store);
  }
}
