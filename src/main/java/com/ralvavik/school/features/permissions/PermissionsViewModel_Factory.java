/*
 * Produces PermissionsViewModel objects wired with a PermissionRepository, a PermissionsStore and
 * a SessionManager, each resolved from its provider when get is called. PermissionRepository also
 * takes a PermissionsStore. Whether the view model and the repository share one store depends on
 * how the graph scopes the store provider, not on this factory.
 */
package com.ralvavik.school.features.permissions;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionsViewModel_Factory implements Factory<PermissionsViewModel> {
  private final Provider<PermissionRepository> repoProvider;

  private final Provider<PermissionsStore> storeProvider;

  private final Provider<SessionManager> sessionProvider;

  public PermissionsViewModel_Factory(Provider<PermissionRepository> repoProvider,
      Provider<PermissionsStore> storeProvider, Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PermissionsViewModel get() {
    // The arguments are resolved in constructor order: repository, then store, then session
    // manager.
    return newInstance(repoProvider.get(), storeProvider.get(), sessionProvider.get());
  }

  public static PermissionsViewModel_Factory create(Provider<PermissionRepository> repoProvider,
      Provider<PermissionsStore> storeProvider, Provider<SessionManager> sessionProvider) {
    return new PermissionsViewModel_Factory(repoProvider, storeProvider, sessionProvider);
  }

  /**
   * Builds the view model straight from resolved dependencies, so a caller that already holds them
   * needs no providers.
   */
  public static PermissionsViewModel newInstance(PermissionRepository repo, PermissionsStore store,
      SessionManager session) {
    return new PermissionsViewModel(repo, store, session);
  }
}
