/*
 * Builds a new CarTypeRepository from a CarTypeApi and a ListCache. Both are resolved from their
 * providers on every get() call and passed to newInstance.
 */
package com.ralvavik.school.features.cartypes.data;

import com.ralvavik.school.core.cache.ListCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CarTypeRepository_Factory implements Factory<CarTypeRepository> {
  private final Provider<CarTypeApi> apiProvider;

  private final Provider<ListCache> cacheProvider;

  public CarTypeRepository_Factory(Provider<CarTypeApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CarTypeRepository get() {
    // Whether callers share one cache depends on how ListCache is bound; this factory only asks
    // its provider each time.
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static CarTypeRepository_Factory create(Provider<CarTypeApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    return new CarTypeRepository_Factory(apiProvider, cacheProvider);
  }

  public static CarTypeRepository newInstance(CarTypeApi api, ListCache cache) {
    return new CarTypeRepository(api, cache);
  }
}
