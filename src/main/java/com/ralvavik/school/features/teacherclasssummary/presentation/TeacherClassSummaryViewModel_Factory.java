/*
 * Creates TeacherClassSummaryViewModel instances from a repository provider and a SessionManager
 * provider. get resolves both values and forwards them to newInstance, which calls the constructor
 * with the repository first and the session second. create is the static way to wire the factory
 * from the two providers.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation;

import com.ralvavik.school.features.teacherclasssummary.data.repository.TeacherClassSummaryRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherClassSummaryViewModel_Factory implements Factory<TeacherClassSummaryViewModel> {
  private final Provider<TeacherClassSummaryRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public TeacherClassSummaryViewModel_Factory(Provider<TeacherClassSummaryRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TeacherClassSummaryViewModel get() {
    // Each call produces a new view model and queries both providers again, because this class
    // holds no instance between calls.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static TeacherClassSummaryViewModel_Factory create(
      Provider<TeacherClassSummaryRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new TeacherClassSummaryViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * The argument order must match the view model's constructor.
   */
  public static TeacherClassSummaryViewModel newInstance(TeacherClassSummaryRepository repo,
      SessionManager session) {
    return new TeacherClassSummaryViewModel(repo, session);
  }
}
