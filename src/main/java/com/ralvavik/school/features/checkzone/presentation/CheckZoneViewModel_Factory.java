/*
 * Builds CheckZoneViewModel from four providers: a context, a session manager, a location provider
 * and a check-zone repository. create() wraps the providers once, and get() is called each time a
 * ViewModel is needed. get() passes its resolved dependencies to newInstance(), which calls the
 * ViewModel constructor directly.
 */
package com.ralvavik.school.features.checkzone.presentation;

import android.content.Context;

import com.ralvavik.school.features.checkzone.domain.repository.CheckZoneRepository;
import com.ralvavik.school.features.checkzone.location.LocationProvider;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckZoneViewModel_Factory implements Factory<CheckZoneViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<CheckZoneRepository> repoProvider;

  public CheckZoneViewModel_Factory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider, Provider<LocationProvider> locationProvider,
      Provider<CheckZoneRepository> repoProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.locationProvider = locationProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public CheckZoneViewModel get() {
    // Each call queries all four providers again, left to right in constructor order, and builds a
    // new ViewModel. Whether the dependencies are shared or fresh is decided by each provider's
    // own scoping, not here.
    return newInstance(contextProvider.get(), sessionProvider.get(), locationProvider.get(), repoProvider.get());
  }

  public static CheckZoneViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider, Provider<LocationProvider> locationProvider,
      Provider<CheckZoneRepository> repoProvider) {
    return new CheckZoneViewModel_Factory(contextProvider, sessionProvider, locationProvider, repoProvider);
  }

  /**
   * Passes its arguments straight to the constructor without any null checks.
   */
  public static CheckZoneViewModel newInstance(Context context, SessionManager session,
      LocationProvider locationProvider, CheckZoneRepository repo) {
    return new CheckZoneViewModel(context, session, locationProvider, repo);
  }
}
