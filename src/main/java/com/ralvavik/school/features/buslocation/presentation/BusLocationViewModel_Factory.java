/*
 * Builds BusLocationViewModel from three collaborators: the bus location repository, the
 * SessionManager and the CheckZoneRepository. get() resolves all three providers on each call and
 * passes them to newInstance, so each call yields a new view model. create() only captures the
 * providers for later use.
 */
package com.ralvavik.school.features.buslocation.presentation;

import com.ralvavik.school.features.buslocation.data.repository.BusLocationRepository;
import com.ralvavik.school.features.checkzone.domain.repository.CheckZoneRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusLocationViewModel_Factory implements Factory<BusLocationViewModel> {
  private final Provider<BusLocationRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<CheckZoneRepository> zonesProvider;

  public BusLocationViewModel_Factory(Provider<BusLocationRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<CheckZoneRepository> zonesProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.zonesProvider = zonesProvider;
  }

  @Override
  public BusLocationViewModel get() {
    // Argument order must match the constructor: repository, then session, then zones. The
    // providers are resolved in that same order.
    return newInstance(repoProvider.get(), sessionProvider.get(), zonesProvider.get());
  }

  public static BusLocationViewModel_Factory create(Provider<BusLocationRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<CheckZoneRepository> zonesProvider) {
    return new BusLocationViewModel_Factory(repoProvider, sessionProvider, zonesProvider);
  }

  /**
   * Constructs the view model directly from ready instances, bypassing the providers.
   */
  public static BusLocationViewModel newInstance(BusLocationRepository repo, SessionManager session,
      CheckZoneRepository zones) {
    return new BusLocationViewModel(repo, session, zones);
  }
}
