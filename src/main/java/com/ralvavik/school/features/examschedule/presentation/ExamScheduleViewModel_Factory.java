/*
 * Builds ExamScheduleViewModel instances from three providers: a repository, a session manager and
 * a permissions store. get() resolves each provider and forwards the values to newInstance, which
 * calls the constructor directly, so every call yields a new view model.
 */
package com.ralvavik.school.features.examschedule.presentation;

import com.ralvavik.school.features.examschedule.data.repository.ExamScheduleRepository;
import com.ralvavik.school.features.permissions.PermissionsStore;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamScheduleViewModel_Factory implements Factory<ExamScheduleViewModel> {
  private final Provider<ExamScheduleRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<PermissionsStore> permissionsProvider;

  public ExamScheduleViewModel_Factory(Provider<ExamScheduleRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public ExamScheduleViewModel get() {
    // Providers are resolved left to right: repository, then session, then permissions. An
    // exception from any of them stops construction before the constructor runs.
    return newInstance(repoProvider.get(), sessionProvider.get(), permissionsProvider.get());
  }

  public static ExamScheduleViewModel_Factory create(Provider<ExamScheduleRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    return new ExamScheduleViewModel_Factory(repoProvider, sessionProvider, permissionsProvider);
  }

  /**
   * Can be used without providers when the dependencies are already at hand. The argument order
   * must match the constructor.
   */
  public static ExamScheduleViewModel newInstance(ExamScheduleRepository repo,
      SessionManager session, PermissionsStore permissions) {
    return new ExamScheduleViewModel(repo, session, permissions);
  }
}
