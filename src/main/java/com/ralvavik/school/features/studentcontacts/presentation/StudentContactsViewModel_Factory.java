/*
 * Builds StudentContactsViewModel from two providers, one for StudentContactsRepository and one
 * for SessionManager. get() resolves both and passes them to newInstance, which calls the
 * constructor. create() is the static entry point for wiring this factory.
 */
package com.ralvavik.school.features.studentcontacts.presentation;

import com.ralvavik.school.features.studentcontacts.data.repository.StudentContactsRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentContactsViewModel_Factory implements Factory<StudentContactsViewModel> {
  private final Provider<StudentContactsRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public StudentContactsViewModel_Factory(Provider<StudentContactsRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StudentContactsViewModel get() {
    // The repository is requested before the session. Each call builds a fresh view model because
    // the factory keeps no instance of its own.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static StudentContactsViewModel_Factory create(
      Provider<StudentContactsRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new StudentContactsViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Argument order must match the StudentContactsViewModel constructor: repository first, then
   * session.
   */
  public static StudentContactsViewModel newInstance(StudentContactsRepository repo,
      SessionManager session) {
    return new StudentContactsViewModel(repo, session);
  }
}
