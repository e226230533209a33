/*
 * Supplies PendingSyncBadgeViewModel objects. get() takes the repository from its provider and
 * passes it to newInstance, which calls the view model constructor, so each call gives a new view
 * model.
 */
package com.ralvavik.school.features.sessionattendance.presentation;

import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingSyncBadgeViewModel_Factory implements Factory<PendingSyncBadgeViewModel> {
  private final Provider<SessionAttendanceRepository> repoProvider;

  public PendingSyncBadgeViewModel_Factory(Provider<SessionAttendanceRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PendingSyncBadgeViewModel get() {
    // The repository is resolved at each call, not when the factory is created.
    return newInstance(repoProvider.get());
  }

  public static PendingSyncBadgeViewModel_Factory create(
      Provider<SessionAttendanceRepository> repoProvider) {
    return new PendingSyncBadgeViewModel_Factory(repoProvider);
  }

  public static PendingSyncBadgeViewModel newInstance(SessionAttendanceRepository repo) {
    return new PendingSyncBadgeViewModel(repo);
  }
}
