/*
 * Builds TeacherClassSessionsViewModel from a class session repository provider and a session
 * manager provider. create stores both once. Each get call resolves them and passes them through
 * newInstance to the view model constructor, with no view model kept between calls.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherClassSessionsViewModel_Factory implements Factory<TeacherClassSessionsViewModel> {
  private final Provider<TeacherClassSessionRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public TeacherClassSessionsViewModel_Factory(Provider<TeacherClassSessionRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TeacherClassSessionsViewModel get() {
    // Repository first, then session, in the constructor's parameter order.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static TeacherClassSessionsViewModel_Factory create(
      Provider<TeacherClassSessionRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new TeacherClassSessionsViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Builds the view model directly from dependencies the caller already holds.
   */
  public static TeacherClassSessionsViewModel newInstance(TeacherClassSessionRepository repo,
      SessionManager session) {
    return new TeacherClassSessionsViewModel(repo, session);
  }
}
