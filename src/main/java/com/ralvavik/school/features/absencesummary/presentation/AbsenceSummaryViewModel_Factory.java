/*
 * Builds AbsenceSummaryViewModel instances for Dagger. The factory holds a provider for the
 * absence summary repository and one for the session manager, and each get() call pulls both and
 * passes them to newInstance, which calls the view model constructor directly.
 */
package com.ralvavik.school.features.absencesummary.presentation;

import com.ralvavik.school.features.absencesummary.data.repository.AbsenceSummaryRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsenceSummaryViewModel_Factory implements Factory<AbsenceSummaryViewModel> {
  private final Provider<AbsenceSummaryRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public AbsenceSummaryViewModel_Factory(Provider<AbsenceSummaryRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AbsenceSummaryViewModel get() {
    // Both providers are read on every call rather than once at construction, so whether the
    // repository and session are shared depends only on how they are scoped where they are bound.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static AbsenceSummaryViewModel_Factory create(
      Provider<AbsenceSummaryRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new AbsenceSummaryViewModel_Factory(repoProvider, sessionProvider);
  }

  public static AbsenceSummaryViewModel newInstance(AbsenceSummaryRepository repo,
      SessionManager session) {
    return new AbsenceSummaryViewModel(repo, session);
  }
}
