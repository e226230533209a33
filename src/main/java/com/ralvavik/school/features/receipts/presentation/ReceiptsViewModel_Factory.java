/*
 * Builds ReceiptsViewModel instances for the dependency graph. The constructor only stores
 * providers for the repository and the session manager. Each get() call pulls a value from both
 * providers and hands them to newInstance, which calls the view model constructor. create() wraps
 * the providers without resolving them, so neither dependency is requested until get() runs.
 */
package com.ralvavik.school.features.receipts.presentation;

import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptsViewModel_Factory implements Factory<ReceiptsViewModel> {
  private final Provider<ReceiptsRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public ReceiptsViewModel_Factory(Provider<ReceiptsRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ReceiptsViewModel get() {
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static ReceiptsViewModel_Factory create(Provider<ReceiptsRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new ReceiptsViewModel_Factory(repoProvider, sessionProvider);
  }

  public static ReceiptsViewModel newInstance(ReceiptsRepository repo, SessionManager session) {
    return new ReceiptsViewModel(repo, session);
  }
}
