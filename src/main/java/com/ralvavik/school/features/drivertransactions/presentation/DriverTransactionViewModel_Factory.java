/*
 * Builds a DriverTransactionViewModel from a DriverTransactionRepository and a SessionManager,
 * each taken from its own provider. get resolves the repository first and then the session, and
 * passes both to newInstance, which calls the constructor directly. create only wraps the two
 * providers, so nothing is resolved until get runs.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import com.ralvavik.school.features.drivertransactions.data.repository.DriverTransactionRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverTransactionViewModel_Factory implements Factory<DriverTransactionViewModel> {
  private final Provider<DriverTransactionRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public DriverTransactionViewModel_Factory(Provider<DriverTransactionRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public DriverTransactionViewModel get() {
    // Each call resolves both providers again and returns a new view model, because no instance is
    // cached here.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static DriverTransactionViewModel_Factory create(
      Provider<DriverTransactionRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new DriverTransactionViewModel_Factory(repoProvider, sessionProvider);
  }

  public static DriverTransactionViewModel newInstance(DriverTransactionRepository repo,
      SessionManager session) {
    return new DriverTransactionViewModel(repo, session);
  }
}
