/*
 * Creates UnpaidInstallmentsViewModel instances from three dependencies: the installments
 * repository, the SessionManager and the AuthRepository. The constructor stores the providers
 * without resolving them. get() resolves each one, in that order, on every call and passes them to
 * newInstance, which calls the view model constructor in the same order.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation;

import com.ralvavik.school.features.auth.domain.repository.AuthRepository;
import com.ralvavik.school.features.unpaidinstallments.data.repository.UnpaidInstallmentsRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnpaidInstallmentsViewModel_Factory implements Factory<UnpaidInstallmentsViewModel> {
  private final Provider<UnpaidInstallmentsRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<AuthRepository> authProvider;

  public UnpaidInstallmentsViewModel_Factory(Provider<UnpaidInstallmentsRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<AuthRepository> authProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.authProvider = authProvider;
  }

  @Override
  public UnpaidInstallmentsViewModel get() {
    // The arguments follow the order of newInstance and the view model constructor: repository,
    // session, auth; all three have distinct types, so a swapped pair would not compile.
    return newInstance(repoProvider.get(), sessionProvider.get(), authProvider.get());
  }

  public static UnpaidInstallmentsViewModel_Factory create(
      Provider<UnpaidInstallmentsRepository> repoProvider, Provider<SessionManager> sessionProvider,
      Provider<AuthRepository> authProvider) {
    return new UnpaidInstallmentsViewModel_Factory(repoProvider, sessionProvider, authProvider);
  }

  public static UnpaidInstallmentsViewModel newInstance(UnpaidInstallmentsRepository repo,
      SessionManager session, AuthRepository auth) {
    return new UnpaidInstallmentsViewModel(repo, session, auth);
  }
}
