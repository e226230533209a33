/*
 * Builds StudentExcuseListViewModel from two providers, one for StudentExcuseRepository and one
 * for SessionManager. get() resolves both and passes them to newInstance, which calls the
 * constructor. create() wires the factory from outside.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentExcuseListViewModel_Factory implements Factory<StudentExcuseListViewModel> {
  private final Provider<StudentExcuseRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public StudentExcuseListViewModel_Factory(Provider<StudentExcuseRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StudentExcuseListViewModel get() {
    // The repository is resolved before the session, and a new view model is built on every call.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static StudentExcuseListViewModel_Factory create(
      Provider<StudentExcuseRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new StudentExcuseListViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * The order of parameters follows the StudentExcuseListViewModel constructor: repository, then
   * session.
   */
  public static StudentExcuseListViewModel newInstance(StudentExcuseRepository repo,
      SessionManager session) {
    return new StudentExcuseListViewModel(repo, session);
  }
}
