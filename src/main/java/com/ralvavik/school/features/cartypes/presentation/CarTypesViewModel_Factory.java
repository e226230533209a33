/*
 * Builds CarTypesViewModel objects for injection from four providers that are stored when the
 * factory is created. Each get() call reads one value from every provider in a fixed order and
 * passes them to a new view-model constructor call. The static create method builds the factory
 * from providers. The static newInstance method builds a view model directly from objects that are
 * already resolved.
 */
package com.ralvavik.school.features.cartypes.presentation;

import com.ralvavik.school.features.cartypes.data.CarTypeRepository;
import com.ralvavik.school.features.drivers.data.DriverRepository;
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CarTypesViewModel_Factory implements Factory<CarTypesViewModel> {
  /**
   * All four provider fields are final and set only in the constructor, so the sources a factory
   * draws from never change after it is built.
   */
  private final Provider<CarTypeRepository> repoProvider;

  private final Provider<DriverRepository> driversProvider;

  private final Provider<TransportCommonRepository> commonProvider;

  private final Provider<SessionManager> sessionProvider;

  public CarTypesViewModel_Factory(Provider<CarTypeRepository> repoProvider,
      Provider<DriverRepository> driversProvider, Provider<TransportCommonRepository> commonProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.driversProvider = driversProvider;
    this.commonProvider = commonProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CarTypesViewModel get() {
    // The providers are read in constructor order: car types, drivers, common, session. Every call
    // returns a new view model. Whether the dependencies are shared between view models depends
    // only on what each provider returns.
    return newInstance(repoProvider.get(), driversProvider.get(), commonProvider.get(), sessionProvider.get());
  }

  public static CarTypesViewModel_Factory create(Provider<CarTypeRepository> repoProvider,
      Provider<DriverRepository> driversProvider, Provider<TransportCommonRepository> commonProvider,
      Provider<SessionManager> sessionProvider) {
    return new CarTypesViewModel_Factory(repoProvider, driversProvider, commonProvider, sessionProvider);
  }

  /**
   * Needs no Provider, so a caller holding the four dependencies can build the view model
   * directly. The argument order must match the CarTypesViewModel constructor.
   */
  public static CarTypesViewModel newInstance(CarTypeRepository repo, DriverRepository drivers,
      TransportCommonRepository common, SessionManager session) {
    return new CarTypesViewModel(repo, drivers, common, session);
  }
}
