/*
 * Builds a new BusLocationRepository around a BusLocationApi on each get(). The API is resolved
 * from its provider at that moment, not when the factory is created.
 */
package com.ralvavik.school.features.buslocation.data.repository;

import com.ralvavik.school.features.buslocation.data.remote.BusLocationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusLocationRepository_Factory implements Factory<BusLocationRepository> {
  private final Provider<BusLocationApi> apiProvider;

  public BusLocationRepository_Factory(Provider<BusLocationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BusLocationRepository get() {
    return newInstance(apiProvider.get());
  }

  /**
   * create() only stores the provider; nothing is resolved until get() is called.
   */
  public static BusLocationRepository_Factory create(Provider<BusLocationApi> apiProvider) {
    return new BusLocationRepository_Factory(apiProvider);
  }

  public static BusLocationRepository newInstance(BusLocationApi api) {
    return new BusLocationRepository(api);
  }
}
