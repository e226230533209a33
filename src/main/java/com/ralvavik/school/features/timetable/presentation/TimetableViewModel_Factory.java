/*
 * Creates TimetableViewModel instances from a TimetableRepository and a SessionManager. The
 * constructor stores the providers without querying them. Each get() call fetches both
 * dependencies at that moment and passes them to newInstance, which calls the view model
 * constructor with the repository first and the session second.
 */
package com.ralvavik.school.features.timetable.presentation;

import com.ralvavik.school.features.timetable.data.TimetableRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimetableViewModel_Factory implements Factory<TimetableViewModel> {
  private final Provider<TimetableRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public TimetableViewModel_Factory(Provider<TimetableRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TimetableViewModel get() {
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static TimetableViewModel_Factory create(Provider<TimetableRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new TimetableViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Takes already resolved dependencies, so a view model can be built without any providers.
   */
  public static TimetableViewModel newInstance(TimetableRepository repo, SessionManager session) {
    return new TimetableViewModel(repo, session);
  }
}
