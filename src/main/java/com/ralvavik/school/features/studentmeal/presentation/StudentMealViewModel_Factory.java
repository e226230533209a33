/*
 * Creates a StudentMealViewModel for Dagger from two providers, one for StudentMealRepository and
 * one for SessionManager. get asks each provider once, repository first, and passes both values to
 * the view model constructor, so each call yields a fresh view model.
 */
package com.ralvavik.school.features.studentmeal.presentation;

import com.ralvavik.school.features.studentmeal.data.repository.StudentMealRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentMealViewModel_Factory implements Factory<StudentMealViewModel> {
  private final Provider<StudentMealRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public StudentMealViewModel_Factory(Provider<StudentMealRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StudentMealViewModel get() {
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static StudentMealViewModel_Factory create(Provider<StudentMealRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new StudentMealViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold a repository and a
   * session; the argument order matches the constructor.
   */
  public static StudentMealViewModel newInstance(StudentMealRepository repo,
      SessionManager session) {
    return new StudentMealViewModel(repo, session);
  }
}
