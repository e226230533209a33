/*
 * Creates DriverLiveTrackingViewModel objects for Dagger from two providers, one for the
 * repository and one for the SessionManager. get resolves both providers on each call and passes
 * the results to newInstance, which is the only place here that calls the constructor. A change to
 * the constructor's parameters must therefore be matched in newInstance, create and the provider
 * fields.
 */
package com.ralvavik.school.features.driverlivetracking.presentation;

import com.ralvavik.school.features.driverlivetracking.data.repository.DriverLiveRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverLiveTrackingViewModel_Factory implements Factory<DriverLiveTrackingViewModel> {
  private final Provider<DriverLiveRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public DriverLiveTrackingViewModel_Factory(Provider<DriverLiveRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public DriverLiveTrackingViewModel get() {
    // The repository is resolved before the session, which matches the constructor's parameter
    // order.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static DriverLiveTrackingViewModel_Factory create(
      Provider<DriverLiveRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new DriverLiveTrackingViewModel_Factory(repoProvider, sessionProvider);
  }

  public static DriverLiveTrackingViewModel newInstance(DriverLiveRepository repo,
      SessionManager session) {
    return new DriverLiveTrackingViewModel(repo, session);
  }
}
