/*
 * Supplies PendingSyncViewModel objects. get() resolves the repository provider and passes the
 * result to newInstance, which runs the view model constructor, so every call returns a new view
 * model.
 */
package com.ralvavik.school.features.sessionattendance.presentation;

import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingSyncViewModel_Factory implements Factory<PendingSyncViewModel> {
  private final Provider<SessionAttendanceRepository> repoProvider;

  public PendingSyncViewModel_Factory(Provider<SessionAttendanceRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PendingSyncViewModel get() {
    // The repository lookup happens per call, not when the factory is constructed.
    return newInstance(repoProvider.get());
  }

  public static PendingSyncViewModel_Factory create(
      Provider<SessionAttendanceRepository> repoProvider) {
    return new PendingSyncViewModel_Factory(repoProvider);
  }

  public static PendingSyncViewModel newInstance(SessionAttendanceRepository repo) {
    return new PendingSyncViewModel(repo);
  }
}
