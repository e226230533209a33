/*
 * Creates DriversViewModel objects for Dagger by combining the driver repository, the car type
 * repository, the shared transport repository and the SessionManager. The factory keeps only
 * providers, and get resolves all four at call time before passing them through newInstance to the
 * constructor. The constructor is called only in newInstance. A new ViewModel dependency therefore
 * needs a provider field, a constructor parameter, a create parameter and a newInstance argument,
 * all in the same order.
 */
package com.ralvavik.school.features.drivers.presentation;

import com.ralvavik.school.features.cartypes.data.CarTypeRepository;
import com.ralvavik.school.features.drivers.data.DriverRepository;
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriversViewModel_Factory implements Factory<DriversViewModel> {
  private final Provider<DriverRepository> repoProvider;

  private final Provider<CarTypeRepository> carTypesProvider;

  private final Provider<TransportCommonRepository> commonProvider;

  private final Provider<SessionManager> sessionProvider;

  public DriversViewModel_Factory(Provider<DriverRepository> repoProvider,
      Provider<CarTypeRepository> carTypesProvider, Provider<TransportCommonRepository> commonProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.carTypesProvider = carTypesProvider;
    this.commonProvider = commonProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public DriversViewModel get() {
    // Each call asks every provider again, so an unscoped dependency gives a new instance to each
    // ViewModel built.
    return newInstance(repoProvider.get(), carTypesProvider.get(), commonProvider.get(), sessionProvider.get());
  }

  public static DriversViewModel_Factory create(Provider<DriverRepository> repoProvider,
      Provider<CarTypeRepository> carTypesProvider, Provider<TransportCommonRepository> commonProvider,
      Provider<SessionManager> sessionProvider) {
    return new DriversViewModel_Factory(repoProvider, carTypesProvider, commonProvider, sessionProvider);
  }

  /**
   * This static entry builds the ViewModel from instances the caller already holds, without going
   * through providers.
   */
  public static DriversViewModel newInstance(DriverRepository repo, CarTypeRepository carTypes,
      TransportCommonRepository common, SessionManager session) {
    return new DriversViewModel(repo, carTypes, common, session);
  }
}
