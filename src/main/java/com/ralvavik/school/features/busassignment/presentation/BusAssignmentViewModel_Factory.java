/*
 * Builds BusAssignmentViewModel from a repository and a SessionManager, each taken from its own
 * provider. get() resolves both providers and passes them to newInstance, the only place the
 * constructor is called. create() stores the two providers without resolving them.
 */
package com.ralvavik.school.features.busassignment.presentation;

import com.ralvavik.school.features.busassignment.data.repository.BusAssignmentRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusAssignmentViewModel_Factory implements Factory<BusAssignmentViewModel> {
  private final Provider<BusAssignmentRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public BusAssignmentViewModel_Factory(Provider<BusAssignmentRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BusAssignmentViewModel get() {
    // Providers are resolved in constructor argument order, repository first, and a new view model
    // is built on every call.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static BusAssignmentViewModel_Factory create(Provider<BusAssignmentRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new BusAssignmentViewModel_Factory(repoProvider, sessionProvider);
  }

  public static BusAssignmentViewModel newInstance(BusAssignmentRepository repo,
      SessionManager session) {
    return new BusAssignmentViewModel(repo, session);
  }
}
