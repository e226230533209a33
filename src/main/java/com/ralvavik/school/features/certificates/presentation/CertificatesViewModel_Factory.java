/*
 * Builds CertificatesViewModel objects for injection from a repository provider and a session
 * provider. Both are read in that order on each get() call and passed to a new constructor call.
 * The static create method builds the factory from providers, and newInstance builds a view model
 * from ready objects.
 */
package com.ralvavik.school.features.certificates.presentation;

import com.ralvavik.school.features.certificates.data.repository.CertificatesRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificatesViewModel_Factory implements Factory<CertificatesViewModel> {
  private final Provider<CertificatesRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public CertificatesViewModel_Factory(Provider<CertificatesRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CertificatesViewModel get() {
    // Each call yields a new view model. The repository and session it receives are whatever the
    // providers return at that moment.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static CertificatesViewModel_Factory create(Provider<CertificatesRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new CertificatesViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * The argument order must match the view model's constructor: repository first, then session.
   */
  public static CertificatesViewModel newInstance(CertificatesRepository repo,
      SessionManager session) {
    return new CertificatesViewModel(repo, session);
  }
}
