/*
 * Builds a DriverGpsReportViewModel from a DriverGpsReportRepository and a SessionManager, each
 * taken from its own provider. get resolves the repository first and then the session, and passes
 * both to newInstance, which calls the constructor directly. create only wraps the two providers.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import com.ralvavik.school.features.drivertransactions.data.repository.DriverGpsReportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverGpsReportViewModel_Factory implements Factory<DriverGpsReportViewModel> {
  private final Provider<DriverGpsReportRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public DriverGpsReportViewModel_Factory(Provider<DriverGpsReportRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public DriverGpsReportViewModel get() {
    // Each call resolves both providers again and returns a new view model, because this factory
    // keeps no instance of its own.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static DriverGpsReportViewModel_Factory create(
      Provider<DriverGpsReportRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new DriverGpsReportViewModel_Factory(repoProvider, sessionProvider);
  }

  public static DriverGpsReportViewModel newInstance(DriverGpsReportRepository repo,
      SessionManager session) {
    return new DriverGpsReportViewModel(repo, session);
  }
}
