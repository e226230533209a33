package com.ralvavik.school.features.schoolaccess.presentation;

import com.ralvavik.school.features.schoolaccess.data.SchoolAccessRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchoolAccessViewModel_Factory implements Factory<SchoolAccessViewModel> {
  private final Provider<SchoolAccessRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public SchoolAccessViewModel_Factory(Provider<SchoolAccessRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SchoolAccessViewModel get() {
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static SchoolAccessViewModel_Factory create(Provider<SchoolAccessRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new SchoolAccessViewModel_Factory(repoProvider, sessionProvider);
  }

  public static SchoolAccessViewModel newInstance(SchoolAccessRepository repo, SessionManager session) {
    return new SchoolAccessViewModel(repo, session);
  }
}
