/*
 * Creates a MyScheduleViewModel for Dagger from a SubjectRepository provider and a SessionManager
 * provider. get draws one value from each, repository first, and hands them to the constructor, so
 * every call builds a new view model.
 */
package com.ralvavik.school.features.subjects.presentation;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyScheduleViewModel_Factory implements Factory<MyScheduleViewModel> {
  private final Provider<SubjectRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public MyScheduleViewModel_Factory(Provider<SubjectRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MyScheduleViewModel get() {
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static MyScheduleViewModel_Factory create(Provider<SubjectRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new MyScheduleViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Direct construction for callers that already hold both dependencies, bypassing the providers
   * entirely.
   */
  public static MyScheduleViewModel newInstance(SubjectRepository repo, SessionManager session) {
    return new MyScheduleViewModel(repo, session);
  }
}
