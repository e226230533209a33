/*
 * Builds MentorStudentsViewModel objects. get pulls a MentorStudentsRepository and a
 * SessionManager from the two stored providers and passes them to newInstance, which calls the
 * two-argument constructor.
 */
package com.ralvavik.school.features.mentorstudents.presentation;

import com.ralvavik.school.features.mentorstudents.data.repository.MentorStudentsRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MentorStudentsViewModel_Factory implements Factory<MentorStudentsViewModel> {
  private final Provider<MentorStudentsRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public MentorStudentsViewModel_Factory(Provider<MentorStudentsRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MentorStudentsViewModel get() {
    // Each call yields a new view model and queries both providers afresh. The repository is
    // fetched before the session, and the argument order must match the constructor's (repo,
    // session).
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static MentorStudentsViewModel_Factory create(
      Provider<MentorStudentsRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new MentorStudentsViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Builds a view model directly when both dependencies are already at hand, with no providers
   * involved.
   */
  public static MentorStudentsViewModel newInstance(MentorStudentsRepository repo,
      SessionManager session) {
    return new MentorStudentsViewModel(repo, session);
  }
}
